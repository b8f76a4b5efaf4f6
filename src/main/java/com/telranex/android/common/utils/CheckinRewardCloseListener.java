/*
 * Closes the check-in reward dialog and does nothing else; all the work is in
 * DialogCloseListener's click handling.
 */
package com.telranex.android.common.utils;

import com.telranex.android.view.dialog.AppDialog;

/**
 * Closes the check-in reward dialog.
 */
class CheckinRewardCloseListener extends DialogCloseListener {

    CheckinRewardCloseListener(AppDialog dialog) {
        super(dialog);
    }
}
