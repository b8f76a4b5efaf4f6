/*
 * Closes the offer through DialogPushHelper, then calls launchLoginFlow for the stored activity
 * with the key "sina_weibo".
 */
package com.telranex.android.common.utils;

import android.view.View;

import com.telranex.android.view.BaseActivity;

/**
 * Logs a new user in with Sina Weibo from the free-reading offer.
 */
class NewUserSinaLoginListener implements View.OnClickListener {
    private final BaseActivity activity;

    NewUserSinaLoginListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The offer is dismissed before the login flow starts.
        DialogPushHelper.dismissNewUserDialog();
        DialogPushHelper.launchLoginFlow(activity, "sina_weibo");
    }
}
