/*
 * Handles the reply to saving the edited profile on UserProfileActivity. Success marks the
 * activity saved, hides both field error views, shows a toast, posts refresh events and finishes.
 * On failure, the message comes from the response code, the server's message text or the exception
 * type.
 */
package com.telranex.android.view.account;

import android.view.View;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.RetrofitResult;
import org.greenrobot.eventbus.EventBus;

import java.net.SocketTimeoutException;

import retrofit2.Response;

class UserProfileSaveCallback extends RetrofitCallback<Object> {
    private final UserProfileActivity activity;

    UserProfileSaveCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<Object> result) {
        activity.saved = true;
        activity.emailErrorView.setVisibility(View.INVISIBLE);
        activity.nickNameErrorView.setVisibility(View.INVISIBLE);
        AppUtils.showToast("保存成功！", false);
        EventBus.getDefault().post("event_bind_login_refresh");
        // A NullPointerException from this post is only printed, so the screen still finishes.
        try {
            EventBus.getDefault().post("event_reset_user_info_data");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        activity.finish();
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<Object>> response) {
        if (response != null && response.body() != null) {
            switch (response.body().getCode()) {
                // Code 102 carries a server message whose keywords choose the field error: text
                // containing the email word marks the email field, text containing the nickname
                // word marks the nickname field, and anything else hides both. The message is then
                // shown as a toast.
                case 102:
                    String errMsg = response.body().getMessage();
                    if (errMsg.contains("邮箱")) {
                        activity.emailErrorView.setVisibility(View.VISIBLE);
                        activity.nickNameErrorView.setVisibility(View.INVISIBLE);
                    } else if (errMsg.contains("昵称")) {
                        activity.emailErrorView.setVisibility(View.INVISIBLE);
                        activity.nickNameErrorView.setVisibility(View.VISIBLE);
                    } else {
                        activity.emailErrorView.setVisibility(View.INVISIBLE);
                        activity.nickNameErrorView.setVisibility(View.INVISIBLE);
                    }
                    AppUtils.showToast(errMsg, false);
                    break;
                default:
                    AppUtils.showToast("暂时无法保存，请稍后重试。", false);
                    break;
            }
        } else if (e instanceof SocketTimeoutException) {
            AppUtils.showToast("连接超时，请稍后重试！", false);
        } else {
            AppUtils.showToast("暂时无法保存，请稍后重试。", false);
        }
    }
}
