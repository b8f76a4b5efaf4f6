/*
 * Key hook for the off-sale message that makes BACK do what its OK button does.
 */
package com.telranex.android.view.reader.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * BACK on the off-sale notice leaves the reader.
 */
class BookOffKeyListener implements DialogInterface.OnKeyListener {
    final BookDialogManager manager;

    BookOffKeyListener(BookDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release of BACK counts, so one press acts once. Other keys return false and
        // keep their usual handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        dialog.dismiss();
        manager.activity.exitReader();
        return true;
    }
}
