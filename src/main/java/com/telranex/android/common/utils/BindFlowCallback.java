/*
 * Whatever result the bind flow passes in, callBack runs the shared login-success handling for the
 * stored activity with the action "bind", and returns null.
 */
package com.telranex.android.common.utils;

import android.app.Activity;

import com.telranex.android.model.CallBackInterface;

/**
 * Answers DialogPushHelper.launchBindFlow once the account is bound: it reports as a bind.
 */
class BindFlowCallback implements CallBackInterface {
    final Activity activity;

    BindFlowCallback(Activity activity, String successAction) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object result) {
        DialogPushHelper.onLoginSuccess(activity, "bind");
        return null;
    }
}
