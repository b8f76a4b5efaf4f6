/*
 * When the catalogue dialog is dismissed, whether by a pick or in any other way, the manager's
 * dismissAll closes the rest of the menus.
 */
package com.telranex.android.view.reader.view;

import android.content.DialogInterface;

/**
 * The catalogue closed: so is the menu it came from.
 */
class ChapterListDismissListener implements DialogInterface.OnDismissListener {
    final BookDialogManager manager;

    ChapterListDismissListener(BookDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        manager.dismissAll(true);
    }
}
