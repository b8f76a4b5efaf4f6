/*
 * Acts only if the activity's isLoading flag is still set when it runs: it stops the current load
 * and then loads the error page as a reload, so showProgress becomes false.
 */
package com.telranex.android.view.browser;

/**
 * A page still loading when its time is up gives way to the local error page.
 */
class PageTimeoutRunnable implements Runnable {
    final MainBrowserActivity activity;

    PageTimeoutRunnable(MainBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isLoading) {
            activity.webViewManager.getWebView().stopLoading();
            activity.loadPage(MainBrowserActivity.ERROR_PAGE, true);
        }
    }
}
