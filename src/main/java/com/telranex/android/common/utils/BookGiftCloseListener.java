/*
 * Adds nothing to DialogCloseListener beyond fixing the dialog type to AppDialog.
 */
package com.telranex.android.common.utils;

import com.telranex.android.view.dialog.AppDialog;

/**
 * Closes the book gift dialog.
 */
class BookGiftCloseListener extends DialogCloseListener {

    BookGiftCloseListener(AppDialog dialog) {
        super(dialog);
    }
}
