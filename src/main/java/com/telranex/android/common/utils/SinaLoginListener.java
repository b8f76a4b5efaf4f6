/*
 * A task-centre dialog button: a click first runs DialogCloseListener's own click handling on the
 * dialog, then calls DialogPushHelper.launchLoginFlow on the task activity with the key
 * "sina_weibo".
 */
package com.telranex.android.common.utils;

import android.view.View;

import com.telranex.android.view.account.TaskActivity;
import com.telranex.android.view.dialog.AppDialog;

/**
 * Logs in with Sina Weibo from the task centre.
 */
class SinaLoginListener extends DialogCloseListener {
    private final TaskActivity activity;

    SinaLoginListener(TaskActivity activity, AppDialog dialog) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        DialogPushHelper.launchLoginFlow(activity, "sina_weibo");
    }
}
