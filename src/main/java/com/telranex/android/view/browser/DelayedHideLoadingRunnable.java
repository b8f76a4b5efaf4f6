package com.telranex.android.view.browser;

class DelayedHideLoadingRunnable implements Runnable {

    final WebViewResetHandler handler;

    DelayedHideLoadingRunnable(WebViewResetHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.owner.webView.hideLoading();
    }
}
