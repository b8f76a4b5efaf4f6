/*
 * A Dialog with the given theme that holds the reader's menu. The menu key closes it through the
 * manager.
 */
package com.telranex.android.view.readbook.menu;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * The full-screen dialog that holds the local reader's menu; the menu key closes it.
 */
class MenuDialog extends Dialog {
    final ReaderMenuManager manager;

    MenuDialog(ReaderMenuManager manager, Context context, int themeResId) {
        super(context, themeResId);
        this.manager = manager;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            manager.dismissAll(false);
            // Returning true consumes the menu key. Every other key, the back key included, gets
            // the dialog's default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
