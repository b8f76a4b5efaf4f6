package com.telranex.android.view.browser;

import android.os.Handler;
import android.os.Looper;

/**
 * The pop browser's handler on the main thread: a refresh pulled while the page still loads is not
 * made, so the panel's loading sign is taken down a moment later (DelayedHideLoadingRunnable).
 */
class WebViewResetHandler extends Handler {
    static final long RESET_DELAY = 500;

    final PopBrowser owner;

    WebViewResetHandler(PopBrowser owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    void resetLater() {
        postDelayed(new DelayedHideLoadingRunnable(this), RESET_DELAY);
    }
}
