/*
 * Only dismisses the gift-failed dialog, through DialogCloseListener's click handling.
 */
package com.telranex.android.common.utils;

import com.telranex.android.view.dialog.CustomAlertDialog;

/**
 * Closes the gift-failed dialog.
 */
class GiftFailedCloseListener extends DialogCloseListener {

    GiftFailedCloseListener(CustomAlertDialog dialog) {
        super(dialog);
    }
}
