/*
 * Runs the ServerPostTask post to user/setpassword, with its expired-session retry. On status 100
 * it turns the answer into the device's logged-in account: push alias, password, register info,
 * then a fresh bookshelf.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.RegisterLoginInfo;

/**
 * Finishes registering a phone number: its SMS code and the password chosen make the account,
 * which is then logged in on this device as after a login (status 100).
 */
class SetPasswordTask extends ServerPostTask {
    /**
     * Kept apart from the parameter array so it can be written into the returned user info.
     */
    final String password;

    SetPasswordTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, String phone, String code, String password,
            CallBackInterface callback) {
        super(manager, activity, api, message, showProgress, onlyLogin, showError, callback, "user/setpassword",
                RegisterLoginInfo.class, "phone", phone, "code", code, "password", password);
        this.password = password;
    }

    @Override
    public Object doInBackground() throws Exception {
        RegisterLoginInfo info = (RegisterLoginInfo) super.doInBackground();
        if (info.getResponseInfo().getStatus() == 100) {
            DialogPushHelper.bindPushAlias(info.getUserInfo().getUsername());
            // Set before applyRegisterInfo, so the info the manager takes in carries the password
            // chosen here.
            info.getUserInfo().setPassword(password);
            manager.applyRegisterInfo(info);
            // The shelf is reset last, after the new account has been applied.
            manager.resetBookshelf(activity);
        }
        return info;
    }
}
