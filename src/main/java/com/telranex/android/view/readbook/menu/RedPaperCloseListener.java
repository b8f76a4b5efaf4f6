/*
 * Dismisses only the red packet dialog it was built with; the menu is left as it is.
 */
package com.telranex.android.view.readbook.menu;

import android.app.Dialog;
import android.view.View;

/**
 * The red packet dialog's close button.
 */
class RedPaperCloseListener implements View.OnClickListener {
    final ReaderMenuManager manager;
    final Dialog dialog;

    RedPaperCloseListener(ReaderMenuManager manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
