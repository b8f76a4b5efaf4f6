/*
 * Dismisses the gift dialog, then starts the home activity from the given activity.
 */
package com.telranex.android.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telranex.android.view.TDMainActivity;
import com.telranex.android.view.dialog.AppDialog;

/**
 * Goes from the exchanged gift to the bookshelf, where its books are: closes the dialog and opens the home screen.
 */
class ExchangeGiftShelfListener extends DialogCloseListener {
    private final Activity activity;

    ExchangeGiftShelfListener(Activity activity, AppDialog dialog) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent(activity, TDMainActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a home activity already runs in this task, the
        // activities above it finish and that one comes forward instead of a second copy being
        // stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
