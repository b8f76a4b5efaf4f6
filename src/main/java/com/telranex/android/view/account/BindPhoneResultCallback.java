/*
 * Handles the bindPhone request enqueued by BoundPhoneActivity's submit. On success it saves the
 * returned account, posts three events, marks the phone bound and closes the screen; on error it
 * only shows a toast.
 */
package com.telranex.android.view.account;

import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.UserInfo;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Result of submitting the phone binding.
 */
class BindPhoneResultCallback extends RetrofitCallback<UserInfo> {

    @Override
    public void onSuccess(RetrofitResult<UserInfo> result) {
        AppUtils.showToast("绑定成功", false);
        // Saved first, so the account is already updated when the events below are posted.
        activity.saveUserInfo(result.getData());
        // Refresh events are posted before this screen closes.
        EventBus.getDefault().post("event_bind_login_refresh");
        // event_td_main_refresh is the event that TDMainActivity.onEvent answers by refreshing the
        // shelf and the book bar.
        EventBus.getDefault().post("event_td_main_refresh");
        EventBus.getDefault().post("event_show_newuserprivilege_resule_dialog");
        // The bound flag is persisted in user preferences, then the screen finishes.
        ApplicationData.instance.getUserManager().setPhoneBound(true);
        activity.finish();
    }

    @Override
    public void onError(Throwable t, Response<RetrofitResult<UserInfo>> result) {
        // On failure the activity stays open so the user can try again.
        AppUtils.showToast("绑定失败，请重试", false);
    }

    BindPhoneResultCallback(BoundPhoneActivity activity) {
        this.activity = activity;
    }

    final BoundPhoneActivity activity;
}
