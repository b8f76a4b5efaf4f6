/*
 * Closes the settings dialog through the manager when the back key is released, consuming that
 * event. Every other key event returns false and goes on to the dialog's own handling.
 */
package com.telranex.android.view.readbook.menu;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key closes the settings dialog.
 */
class SettingsKeyListener implements DialogInterface.OnKeyListener {
    final ReaderMenuManager manager;

    SettingsKeyListener(ReaderMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            manager.dismissSettingsDialog();
            return true;
        }
        return false;
    }
}
