/*
 * Closes the new-user offer through DialogPushHelper, then starts LoginActivity from the stored
 * activity.
 */
package com.telranex.android.common.utils;

import android.content.Intent;
import android.view.View;

import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.account.LoginActivity;

/**
 * Logs a new user in with a phone number from the free-reading offer: opens the login screen.
 */
class NewUserPhoneLoginListener implements View.OnClickListener {
    private final BaseActivity activity;

    NewUserPhoneLoginListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the offer is gone before the login screen opens over this activity.
        DialogPushHelper.dismissNewUserDialog();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
