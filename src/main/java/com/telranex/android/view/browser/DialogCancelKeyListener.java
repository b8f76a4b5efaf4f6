/*
 * Key listener for the network-error alert that cancels the alert on the back key.
 */
package com.telranex.android.view.browser;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogCancelKeyListener implements DialogInterface.OnKeyListener {
    final PopBrowser popBrowser;

    DialogCancelKeyListener(PopBrowser popBrowser) {
        this.popBrowser = popBrowser;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed, returning true, on both its down and up events, while every other
            // key returns false and keeps its default handling.
            dialog.cancel();
            handled = true;
        }
        return handled;
    }
}
