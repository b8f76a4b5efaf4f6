/*
 * Returning true consumes the search key, so the dialog never sees it. Every other key returns
 * false and keeps the dialog's normal handling, the back key included.
 */
package com.telranex.android.common.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps the task description open when the search key is pressed; other keys act as usual.
 */
class TaskDescKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
