/*
 * A dialog button listener that runs the base close handling and then starts BoundPhoneActivity
 * from the given activity.
 */
package com.telranex.android.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telranex.android.view.account.BoundPhoneActivity;
import com.telranex.android.view.dialog.MessageDialog;

/**
 * Binds a phone before commenting: closes the prompt and opens the binding screen.
 */
class BindPhoneListener extends DialogCloseListener {
    private final Activity activity;

    BindPhoneListener(MessageDialog dialog, Activity activity) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, so the prompt is dealt with before the new screen starts.
        super.onClick(v);
        activity.startActivity(new Intent(activity, BoundPhoneActivity.class));
    }
}
