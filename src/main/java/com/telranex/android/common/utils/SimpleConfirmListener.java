/*
 * Runs DialogCloseListener's click handling on its CustomAlertDialog, then finishes the activity
 * it was built with, so one tap removes both the dialog and the screen behind it.
 */
package com.telranex.android.common.utils;

import android.app.Activity;
import android.view.View;

import com.telranex.android.view.dialog.CustomAlertDialog;

/**
 * The confirm button of the simple leave dialog: closes it and the screen.
 */
class SimpleConfirmListener extends DialogCloseListener {
    private final Activity activity;

    SimpleConfirmListener(CustomAlertDialog dialog, Activity activity) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        activity.finish();
    }
}
