/*
 * Posts only the code to sms/verify through ServerPostTask and reads the answer as a plain
 * BaseResult; no phone number goes with it.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.model.BaseResult;
import com.telranex.android.model.CallBackInterface;

/**
 * Checks an SMS verification code against the one last sent for this session.
 */
class VerifyCodeTask extends ServerPostTask {

    VerifyCodeTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, String code, CallBackInterface callback) {
        super(manager, activity, api, message, showProgress, onlyLogin, showError, callback, "sms/verify", BaseResult.class,
                "code", code);
    }
}
