/*
 * Clears FLAG_KEEP_SCREEN_ON from the reader's window, so the system's own screen timeout applies
 * again.
 */
package com.telranex.android.view.reader;

import android.view.WindowManager;

/**
 * Lets the screen go dark again after the reader's screen-off time passed without a touch.
 */
class ScreenOffTask implements Runnable {
    final BookActivity activity;

    ScreenOffTask(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
