/*
 * Dismisses the gift dialog, then starts the home activity from the given activity; the
 * constructor takes the dialog first, the reverse of ExchangeGiftShelfListener.
 */
package com.telranex.android.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telranex.android.view.TDMainActivity;
import com.telranex.android.view.dialog.AppDialog;

/**
 * Goes from the growth gift to the bookshelf, where the gift books are: closes the dialog and opens the home screen.
 */
class GrowthGiftShelfListener extends DialogCloseListener {
    private final Activity activity;

    GrowthGiftShelfListener(AppDialog dialog, Activity activity) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent(activity, TDMainActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing home activity in this task comes forward and
        // the activities above it finish, instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
