/*
 * Chrome client for PopBrowser that leaves progress handling to the default and consumes
 * JavaScript alerts.
 */
package com.telranex.android.view.browser;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PopChromeClient extends WebChromeClient {

    final PopBrowser popBrowser;

    PopChromeClient(PopBrowser popBrowser) {
        this.popBrowser = popBrowser;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only defers to the base class; the progress bar is driven by PopWebViewClient's page
        // start and finish.
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The alert text goes only to the log; cancelling the result and returning true means no
        // dialog is shown and the page's alert call returns.
        Log.i("RdoBrowser", message);
        result.cancel();
        return true;
    }
}
