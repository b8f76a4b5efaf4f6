/*
 * Dismisses the level prompt, then starts TaskActivity from the given activity, which stays open
 * beneath it.
 */
package com.telranex.android.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telranex.android.view.account.TaskActivity;
import com.telranex.android.view.dialog.MessageDialog;

/**
 * Levels up through tasks: closes the level prompt and opens the task centre.
 */
class LevelUpListener extends DialogCloseListener {
    private final Activity activity;

    LevelUpListener(MessageDialog dialog, Activity activity) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // No intent flags are set, so the task centre opens on top of the current screen.
        activity.startActivity(new Intent(activity, TaskActivity.class));
    }
}
