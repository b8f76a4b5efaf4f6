package com.telranex.android.view.browser;

class ReloadRunnable implements Runnable {

    final MainBrowserActivity activity;

    ReloadRunnable(MainBrowserActivity parent) {
        this.activity = parent;
    }

    /**
     * Reloads through the same activity loadUrl path that link clicks use.
     */
    @Override
    public void run() {
        activity.loadUrl(activity.currentUrl);
    }
}
