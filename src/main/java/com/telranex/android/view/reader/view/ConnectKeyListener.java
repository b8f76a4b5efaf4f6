/*
 * Key hook for the network dialog that acts only while the manager's exitPending flag is set.
 */
package com.telranex.android.view.reader.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * BACK on the network dialog: with nothing to read yet, the reader closes with it.
 */
class ConnectKeyListener implements DialogInterface.OnKeyListener {
    final BookDialogManager manager;

    ConnectKeyListener(BookDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns false for any other key, for the press of BACK, and for BACK while exitPending
        // is clear, which leaves the dialog's usual BACK handling in place.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP || !manager.exitPending) {
            return false;
        }
        dialog.cancel();
        manager.activity.exitReader();
        return true;
    }
}
