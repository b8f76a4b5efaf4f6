/*
 * Clears the flag it shares with GiveUpTaskDialog, dismisses the dialog, then starts TaskActivity
 * from the given activity.
 */
package com.telranex.android.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telranex.android.view.account.TaskActivity;
import com.telranex.android.view.dialog.AppDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Goes to do the task instead of giving it up: marks the dialog as left through this entry, closes
 * it and opens the task centre.
 */
class GiveUpTaskGoListener extends DialogCloseListener {
    private final AtomicBoolean givingUp;
    private final Activity activity;

    GiveUpTaskGoListener(AtomicBoolean givingUp, AppDialog dialog, Activity activity) {
        super(dialog);
        this.givingUp = givingUp;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This must come before super.onClick, which dismisses the dialog; the dialog's dismiss
        // reads this flag and would otherwise finish the reader.
        givingUp.set(false);
        super.onClick(v);
        activity.startActivity(new Intent(activity, TaskActivity.class));
    }
}
