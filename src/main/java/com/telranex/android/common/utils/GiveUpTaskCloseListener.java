/*
 * Only dismisses; GiveUpTaskDialog.dismiss then finishes the reader, because the shared flag is
 * still true.
 */
package com.telranex.android.common.utils;

import com.telranex.android.view.dialog.AppDialog;

/**
 * Closes the give-up-task dialog, which then gives the task up.
 */
class GiveUpTaskCloseListener extends DialogCloseListener {

    GiveUpTaskCloseListener(AppDialog dialog) {
        super(dialog);
    }
}
