/*
 * Only dismisses the growth gift dialog, through DialogCloseListener's click handling.
 */
package com.telranex.android.common.utils;

import com.telranex.android.view.dialog.AppDialog;

/**
 * Closes the growth gift dialog.
 */
class GrowthGiftCloseListener extends DialogCloseListener {

    GrowthGiftCloseListener(AppDialog dialog) {
        super(dialog);
    }
}
