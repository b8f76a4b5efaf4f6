/*
 * Lets the back key leave the reader while the retry dialog is open, but only when the manager's
 * exitPending flag is set. Checking for ACTION_UP means one press, which sends both a down and an
 * up event, acts only once. Returning true consumes the key.
 */
package com.telranex.android.view.reader.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.telranex.android.view.dialog.MessageDialog;

class RetryKeyListener implements DialogInterface.OnKeyListener {

    final BookDialogManager manager;

    final MessageDialog dialog;

    RetryKeyListener(BookDialogManager manager, MessageDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Back key released
        if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP || !this.manager.exitPending) {
            // Returning false leaves other keys, and back when exitPending is off, to the
            // dialog's default handling.
            return false;
        }
        // The dialog is cancelled before the reader exits, so it is not still open when the
        // activity finishes.
        this.dialog.cancel();
        this.manager.activity.exitReader();
        return true;
    }
}
