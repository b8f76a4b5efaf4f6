/*
 * A Handler bound to the main looper, so work posted to it runs on the UI thread whichever thread
 * creates it.
 */
package com.telranex.android.view.readbook.menu;

import android.os.Handler;
import android.os.Looper;

/**
 * The menu's main-thread handler.
 */
class MenuHandler extends Handler {
    final ReaderMenuManager manager;

    MenuHandler(ReaderMenuManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }
}
