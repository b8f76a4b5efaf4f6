package com.telranex.android.view.browser;

class DelayedWebViewReset implements Runnable {

    final WebViewResetHandler handler;

    DelayedWebViewReset(WebViewResetHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.owner.webView.hideLoading();
    }
}
