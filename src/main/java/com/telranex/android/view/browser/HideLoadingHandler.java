/*
 * Posts delayed removal of a PopBrowser's loading sign on the main thread.
 */
package com.telranex.android.view.browser;

import android.os.Handler;
import android.os.Looper;

/**
 * The pop browser's handler on the main thread: a refresh pulled while the page still loads is not
 * made, so the panel's loading sign is taken down a moment later (DelayedHideLoadingRunnable).
 */
class HideLoadingHandler extends Handler {
    /**
     * In milliseconds. Each hideLoadingLater call posts its own runnable, so repeated calls each
     * hide the sign 500 ms later.
     */
    static final long HIDE_LOADING_DELAY = 500;

    final PopBrowser owner;

    HideLoadingHandler(PopBrowser owner) {
        // Bound to the main looper, so the runnable touches the WebView on the UI thread whichever
        // thread builds the handler.
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    void hideLoadingLater() {
        postDelayed(new DelayedHideLoadingRunnable(this), HIDE_LOADING_DELAY);
    }
}
