package com.telranex.android.view.reader.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.telranex.android.view.dialog.MessageDialog;

class DialogKeyListener implements DialogInterface.OnKeyListener {

    final BookDialogManager manager;

    final MessageDialog dialog;

    DialogKeyListener(BookDialogManager bookDialogManager, MessageDialog dialog) {
        this.manager = bookDialogManager;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Back key released
        if (i != 4 || keyEvent.getAction() != 1 || !this.manager.exitPending) {
            // Returning false leaves other keys, and back when exitPending is off, to the
            // dialog's default handling.
            return false;
        }
        this.dialog.cancel();
        this.manager.activity.exitReader();
        return true;
    }
}
