/*
 * Base for screens that host the points-mall web view. bindWebView enables JavaScript and installs
 * a MallWebViewClient. That client forwards page events to a WebViewListener and calls the
 * subclass's showLoading(false) when a page finishes or fails.
 */
package com.telranex.android.view.account;

import android.webkit.WebView;

import com.telranex.android.view.BaseActivity;

/**
 * A screen with the points-mall web page: its web view tells a listener when a page starts, ends
 * or fails, and the screen's loading state follows the page.
 */
public abstract class CreditsDuiBaActivity extends BaseActivity {

    /** Shows the mall's pages in the web view, reporting them to the listener. */
    protected void bindWebView(WebView webView, WebViewListener listener) {
        // These settings are made at bind time, before any page is loaded into the view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MallWebViewClient(this, listener));
    }

    abstract void showLoading(boolean show);

    /** Told of the mall page's life. */
    public interface WebViewListener {
        void onPageConfig(WebView webview, String url, String title, String topcolor, String versionCode);

        void onPageFinished(WebView webview, String url);

        void onReceivedError(WebView webview, String url);

        void onPageStarted(WebView webview, String url);
    }
}
