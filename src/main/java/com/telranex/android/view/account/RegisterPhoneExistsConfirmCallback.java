/*
 * Answers a confirm dialog raised from RegisterPhoneCheckCallback: true opens LoginActivity and
 * finishes the parent's activity, while false or null leaves it as it is.
 */
package com.telranex.android.view.account;

import android.content.Intent;

import com.telranex.android.model.CallBackInterface;

class RegisterPhoneExistsConfirmCallback implements CallBackInterface {
    private final RegisterPhoneCheckCallback parent;

    RegisterPhoneExistsConfirmCallback(RegisterPhoneCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object object) {
        if (object != null && (Boolean) object) {
            parent.activity.startActivity(new Intent(parent.activity, LoginActivity.class));
            parent.activity.finish();
        }
        return null;
    }
}
