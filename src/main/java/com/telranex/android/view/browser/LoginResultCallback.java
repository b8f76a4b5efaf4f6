/*
 * Receives the result of a login request and tells the user in a toast whether it worked. On
 * success it also posts a refresh event on the default EventBus.
 */
package com.telranex.android.view.browser;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.DataCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.RegisterLoginInfo;
import com.telranex.android.view.BaseActivity;

import org.greenrobot.eventbus.EventBus;

final class LoginResultCallback implements DataCallback {
    final BaseActivity activity;

    LoginResultCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object value) {
        RegisterLoginInfo resultInfo = (RegisterLoginInfo) value;
        // Only status 100 counts as success, and a null result is treated as failure before its
        // status is read, so the null check must come first.
        if (null == resultInfo || 100 != resultInfo.getResponseInfo().getStatus()) {
            AppUtils.showToast(this.activity.getString(R.string.login_failed), true);
        } else {
            AppUtils.showToast(this.activity.getString(R.string.login_successful), true);

            try {
                // The event is a plain String, so EventBus delivers it only to subscribers whose
                // parameter type accepts a String.
                EventBus.getDefault().post("event_td_main_refresh");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
