/*
 * Only dismisses the exchanged-gift dialog, through DialogCloseListener's click handling.
 */
package com.telranex.android.common.utils;

import com.telranex.android.view.dialog.AppDialog;

/**
 * Closes the exchanged gift dialog.
 */
class ExchangeGiftCloseListener extends DialogCloseListener {

    ExchangeGiftCloseListener(AppDialog dialog) {
        super(dialog);
    }
}
