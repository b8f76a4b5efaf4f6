/*
 * When run, takes down the loading sign of the PopBrowser behind the given handler;
 * HideLoadingHandler posts it with a delay.
 */
package com.telranex.android.view.browser;

class DelayedHideLoadingRunnable implements Runnable {

    final HideLoadingHandler handler;

    DelayedHideLoadingRunnable(HideLoadingHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.owner.webView.hideLoading();
    }
}
