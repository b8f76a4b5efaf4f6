/*
 * Posts phone, code and new password to user/resetpassword through ServerPostTask and reads the
 * answer as RegisterLoginInfo. Unlike SetPasswordTask, nothing is stored on the device here, even
 * on status 100.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.RegisterLoginInfo;

/**
 * Sets a new password for the account of a phone number, proved by the SMS code sent to it.
 */
class ResetPasswordTask extends ServerPostTask {

    ResetPasswordTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, String phone, String code, String password,
            CallBackInterface callback) {
        super(manager, activity, api, message, showProgress, onlyLogin, showError, callback, "user/resetpassword",
                RegisterLoginInfo.class, "phone", phone, "code", code, "password", password);
    }
}
