/*
 * Receives the result of an auto-login check and acts on the StartupManager it was built with,
 * reading that manager's activity and view only when the result arrives.
 */
package com.telranex.android.view.startup;

import android.content.Intent;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.DataCallback;
import com.telranex.android.view.account.LoginActivity;

class LoginStateCallback implements DataCallback {
    /**
     * The manager's activity and view fields must be set before onResult runs, because both
     * branches dereference them.
     */
    final StartupManager manager;

    LoginStateCallback(StartupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Object result) {
        // A false auto-login result opens LoginActivity with a custom transition. A true result
        // refreshes the home user card. The cast expects a non-null Boolean.
        if (!((Boolean) result).booleanValue()) {
            manager.activity.startActivity(new Intent(manager.activity, LoginActivity.class));
            manager.activity.overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
        } else {
            manager.view.refresh(true);
        }
    }
}
