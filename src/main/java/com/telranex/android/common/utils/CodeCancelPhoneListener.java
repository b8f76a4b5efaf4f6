/*
 * Dismisses the dialog, then finishes the given activity, so the user lands on the screen beneath
 * it.
 */
package com.telranex.android.common.utils;

import android.app.Activity;
import android.view.View;

import com.telranex.android.view.dialog.CustomAlertDialog;

/**
 * Gives up waiting for the verification code to use another phone number: closes the dialog and
 * the code screen, back to where the number is entered.
 */
class CodeCancelPhoneListener extends DialogCloseListener {
    private final Activity activity;

    CodeCancelPhoneListener(Activity activity, CustomAlertDialog dialog) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, while the activity's window still exists, and only then
        // does the activity finish.
        super.onClick(v);
        activity.finish();
    }
}
