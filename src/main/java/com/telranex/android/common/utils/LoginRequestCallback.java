/*
 * Ignores the result it is given and always returns null; each call passes the stored activity and
 * successAction to DialogPushHelper.onLoginSuccess, exactly as LoginFlowCallback does.
 */
package com.telranex.android.common.utils;

import android.app.Activity;

import com.telranex.android.model.CallBackInterface;

/**
 * Answers DialogPushHelper.launchLoginRequest once the login screen reports the user logged in.
 */
class LoginRequestCallback implements CallBackInterface {
    final Activity activity;
    final String successAction;

    LoginRequestCallback(Activity activity, String successAction) {
        this.activity = activity;
        this.successAction = successAction;
    }

    @Override
    public Object callBack(Object result) {
        DialogPushHelper.onLoginSuccess(activity, successAction);
        return null;
    }
}
