/*
 * Hands its AppDialog to DialogCloseListener, which supplies all of the click behaviour.
 */
package com.telranex.android.common.utils;

import com.telranex.android.view.dialog.AppDialog;

/**
 * Closes the task description.
 */
class TaskDescCloseListener extends DialogCloseListener {

    TaskDescCloseListener(AppDialog dialog) {
        super(dialog);
    }
}
