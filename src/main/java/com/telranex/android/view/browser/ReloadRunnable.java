/*
 * Reloads the activity's current URL through loadUrl, the same path MainWebViewClient uses for
 * link navigation.
 */
package com.telranex.android.view.browser;

class ReloadRunnable implements Runnable {

    final MainBrowserActivity activity;

    ReloadRunnable(MainBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadUrl(activity.currentUrl);
    }
}
