/*
 * Hands its AppDialog to DialogCloseListener, which supplies all of the click behaviour.
 */
package com.telranex.android.common.utils;

import com.telranex.android.view.dialog.AppDialog;

/**
 * Closes the task claim dialog.
 */
class RechargeTaskCloseListener extends DialogCloseListener {

    RechargeTaskCloseListener(AppDialog dialog) {
        super(dialog);
    }
}
