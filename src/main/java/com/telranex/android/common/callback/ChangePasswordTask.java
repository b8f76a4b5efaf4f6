/*
 * Posts the new password and token to user/password in the background. A 152 reply makes it call
 * ensureLoggedIn and send the same request once more. On status 100 it saves the new password into
 * the user record through UserInfoStore before returning. On the main thread it then shows the
 * success dialog on the target activity, or shows the server's message as a toast.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.ChangePasswordInfo;
import com.telranex.android.model.UserInfo;

/**
 * Sets a new password for the logged-in account (token: the password typed again). On success the
 * device keeps the new password and the reset prompt shows; else the server's message.
 */
class ChangePasswordTask extends BaseTask {
    final UserTaskManager manager;
    final String newPassword;
    final String token;
    final Activity target;

    ChangePasswordTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, String newPassword, String token, Activity target) {
        super(activity, api, message, showProgress, onlyLogin, showError);
        this.manager = manager;
        this.newPassword = newPassword;
        this.token = token;
        this.target = target;
    }

    @Override
    public Object doInBackground() throws Exception {
        ChangePasswordInfo info = api.post("user/password", ChangePasswordInfo.class, "password", newPassword, "token", token);
        if (info.getResponseInfo().getStatus() == 152) {
            // This runs on the background thread, so the login check runs at once and the retry
            // uses its session; a second 152 is returned as it is.
            manager.ensureLoggedIn();
            info = api.post("user/password", ChangePasswordInfo.class, "password", newPassword, "token", token);
        }
        if (info.getResponseInfo().getStatus() == 100) {
            UserInfo user = ApplicationData.instance.getUserInfo();
            user.setPassword(newPassword);
            // Saved in the background step, so the password is kept even if the activity is gone
            // before the result arrives.
            ApplicationData.instance.getUserManager().saveUserInfo(user);
        }
        return info;
    }

    @Override
    public void onPostResult(Object result) {
        ChangePasswordInfo info = (ChangePasswordInfo) result;
        if (info.getResponseInfo().getStatus() == 100) {
            DialogPushHelper.showPasswordResetSuccess(target, info);
        } else {
            AppUtils.showToast(info.getResponseInfo().getMessage(), false);
        }
    }
}
