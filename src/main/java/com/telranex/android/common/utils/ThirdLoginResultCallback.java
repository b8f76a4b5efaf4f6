/*
 * Checks a login or bind result and calls DialogPushHelper.onLoginSuccess with the activity and
 * action fixed at construction. A null result, a missing status or any other status ends quietly.
 */
package com.telranex.android.common.utils;

import android.app.Activity;

import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.RegisterLoginInfo;

/**
 * Receives the result of a third-party login or bind; a reply with status 100 ends in
 * DialogPushHelper.onLoginSuccess under the action ("bind" for a bind).
 */
class ThirdLoginResultCallback implements CallBackInterface {
    final Activity activity;
    final String successAction;

    ThirdLoginResultCallback(Activity activity, String successAction) {
        this.activity = activity;
        this.successAction = successAction;
    }

    @Override
    public Object callBack(Object result) {
        // Any result that is neither a RegisterLoginInfo nor null throws ClassCastException here;
        // the return value is always null.
        RegisterLoginInfo info = (RegisterLoginInfo) result;
        if (info != null && info.getResponseInfo() != null && info.getResponseInfo().getStatus() == 100) {
            DialogPushHelper.onLoginSuccess(activity, successAction);
        }
        return null;
    }
}
