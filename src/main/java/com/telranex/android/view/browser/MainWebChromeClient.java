/*
 * Feeds page-load progress from the WebView into the activity's progress bar and swallows
 * JavaScript alerts by logging their text instead of showing a dialog.
 */
package com.telranex.android.view.browser;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MainWebChromeClient extends WebChromeClient {

    final MainBrowserActivity activity;

    MainWebChromeClient(MainBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i("MainBrowserActivity", message);
        // Cancelling and returning true tells the WebView the alert was handled, so no dialog
        // appears and the page script carries on.
        result.cancel();
        return true;
    }
}
