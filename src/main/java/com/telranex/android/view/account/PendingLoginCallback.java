/*
 * Keeps the LoginActivity and the account and password it sent, so a confirmed account switch can
 * repeat the same login. LoginSwitchAccountCallback reads these three package-private fields.
 */
package com.telranex.android.view.account;

import com.telranex.android.common.callback.DataCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.RegisterLoginInfo;

/**
 * The answer to a login from the login screen, which keeps the account and password tried: 100
 * logs the user in; 171 (another account is logged in here) asks whether to switch, and the
 * answer goes to LoginSwitchAccountCallback; anything else shows the server's message.
 */
class PendingLoginCallback implements DataCallback {
    final LoginActivity activity;
    final String account;
    final String password;

    PendingLoginCallback(LoginActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onResult(Object result) {
        // The result is cast and read without a null check, so every result delivered here must be
        // a RegisterLoginInfo carrying a response info.
        RegisterLoginInfo info = (RegisterLoginInfo) result;
        switch (info.getResponseInfo().getStatus()) {
            case 100:
                activity.onLoggedIn(info);
                break;
            case 171:
                // The server's message becomes the dialog text, and the answer goes to a
                // LoginSwitchAccountCallback that holds this object.
                DialogPushHelper.showSwitchAccountDialog(activity, info.getResponseInfo().getMessage(), new LoginSwitchAccountCallback(this));
                break;
            default:
                AppUtils.showToast(info.getResponseInfo().getMessage(), false);
                break;
        }
    }
}
