/*
 * Hands its AppDialog to DialogCloseListener, which supplies all of the click behaviour.
 */
package com.telranex.android.common.utils;

import com.telranex.android.view.dialog.AppDialog;

/**
 * Closes the task reward dialog.
 */
class TaskRewardCloseListener extends DialogCloseListener {

    TaskRewardCloseListener(AppDialog dialog) {
        super(dialog);
    }
}
