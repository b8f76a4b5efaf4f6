/*
 * Dismisses the login prompt, then starts LoginActivity from the given activity.
 */
package com.telranex.android.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telranex.android.view.account.LoginActivity;
import com.telranex.android.view.dialog.MessageDialog;

/**
 * The login button of the login prompt: closes it and opens the login screen.
 */
class LoginTipLoginListener extends DialogCloseListener {
    private final Activity activity;

    LoginTipLoginListener(Activity activity, MessageDialog dialog) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Started plainly, with no result callback, so nothing here learns whether the login
        // succeeded.
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
