/*
 * Receives the switch-account dialog's Boolean answer and acts on the login screen through its
 * owner, the PendingLoginCallback that holds the activity and the credentials tried.
 */
package com.telranex.android.view.account;

import com.telranex.android.model.CallBackInterface;

class LoginSwitchAccountCallback implements CallBackInterface {
    private final PendingLoginCallback owner;

    LoginSwitchAccountCallback(PendingLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public Object callBack(Object object) {
        // Null or false clears both inputs. True retries login with the account and password held
        // by owner.
        if (object == null || !(Boolean) object) {
            owner.activity.accountInput.setText("");
            owner.activity.passwordInput.setText("");
        } else {
            // The retry goes through login again, so the empty checks and a new
            // PendingLoginCallback apply.
            owner.activity.login(owner.account, owner.password);
        }
        return null;
    }
}
