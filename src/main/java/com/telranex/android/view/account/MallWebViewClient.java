/*
 * WebViewClient that forwards page start, finish and error to a WebViewListener, dropping the
 * favicon, error code and description. After a finish or an error it calls showLoading(false) on
 * its CreditsDuiBaActivity.
 */
package com.telranex.android.view.account;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands the mall page's start, end and failure to the screen's listener; at the end or on a
 * failure the screen stops showing it loading.
 */
class MallWebViewClient extends WebViewClient {
    private final CreditsDuiBaActivity activity;
    private final CreditsDuiBaActivity.WebViewListener listener;

    MallWebViewClient(CreditsDuiBaActivity activity, CreditsDuiBaActivity.WebViewListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Nothing calls showLoading here; only a page's end or failure changes the loading state.
        listener.onPageStarted(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        listener.onPageFinished(view, url);
        // The listener is told before the loading view is hidden.
        activity.showLoading(false);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        listener.onReceivedError(view, failingUrl);
        activity.showLoading(false);
    }
}
