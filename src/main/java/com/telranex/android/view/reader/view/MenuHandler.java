/*
 * Binds a Handler to the main looper, so anything posted or sent to it runs on the UI thread,
 * whichever thread posts it.
 */
package com.telranex.android.view.reader.view;

import android.os.Handler;
import android.os.Looper;

/**
 * The menu's handler on the main thread, for the bars that update while reading aloud.
 */
class MenuHandler extends Handler {

    MenuHandler(BookDialogManager manager) {
        super(Looper.getMainLooper());
    }
}
