/*
 * Tracks PopBrowser's page state from WebView events. Page start shows the progress bar and sets
 * loading, and page finish hides the bar and the loading sign, records currentUrl and clears
 * loading and navigating. Errors load the bundled error page and show the network prompt. History
 * updates increase historyCount unless navigating is set, and the loading flag is read by the
 * panel listener.
 */
package com.telranex.android.view.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.telranex.android.common.utils.AppUtils;

@NBSInstrumented
class PopWebViewClient extends NBSWebViewClient {
    final PopBrowser popBrowser;

    PopWebViewClient(PopBrowser popBrowser) {
        this.popBrowser = popBrowser;
    }

    /**
     * "tel" links return false and are left to the WebView. "sms:" opens a messaging intent with
     * the text after the prefix. Other URLs go through loadUrl, and returning true stops the
     * WebView from loading them itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = true;
        // Any URL starting with "tel", such as "tel:123", is left to the WebView's own handling.
        if (url.startsWith("tel")) {
            handled = false;
        } else if (url.startsWith("sms:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Every "sms:" in the URL is removed, so "sms:12345" gives the address "12345".
            intent.putExtra("address", url.replace("sms:", ""));
            intent.setType("vnd.android-dir/mms-sms");
            popBrowser.activity.startActivity(intent);
        } else {
            // Routed through PopBrowser.loadUrl so that its own loading rules apply instead of the
            // WebView following the link directly.
            this.popBrowser.loadUrl(url);
        }

        return handled;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Every started URL is logged under the tag "wb".
        AppUtils.logDebug("wb", "RdoBrowser:" + url);
        super.onPageStarted(view, url, favicon);
        // The bar is looked up by id in rootView on each start, so no view reference is kept.
        ProgressBar progressBar = (ProgressBar) popBrowser.rootView.findViewById(R.id.pop_browser_layout_pb);
        progressBar.setVisibility(View.VISIBLE);
        // goBack and the refresh button read this flag. It is cleared in onPageFinished.
        popBrowser.loading = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Cleared so that history entries after this page count as forward moves again.
        popBrowser.navigating = false;

        ProgressBar progress = (ProgressBar) popBrowser.rootView.findViewById(R.id.pop_browser_layout_pb);
        progress.setVisibility(View.INVISIBLE);
        // Takes down the WebView's loading sign as well, the same sign that HideLoadingHandler
        // removes after a refused refresh.
        popBrowser.webView.hideLoading();
        // currentUrl is later used as the Referer and as the reload target.
        popBrowser.currentUrl = url;
        popBrowser.loading = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Clears navigating as onPageFinished does, then shows the bundled error page and the
        // network prompt.
        popBrowser.navigating = false;
        // Loaded straight on the inner WebView instead of through PopBrowser.loadUrl. This load
        // passes through onPageStarted and onPageFinished like any other, so it sets currentUrl to
        // the error page's URL.
        popBrowser.webView.getWebView().loadUrl("file:///android_asset/pages/error_page.html");
        popBrowser.showNetworkError();
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // Entries from goBack or reload are not counted, so historyCount counts only forward
        // moves.
        if (!popBrowser.navigating) {
            // For example, following two links from the first page raises historyCount by two,
            // while a later goBack leaves it unchanged.
            popBrowser.historyCount++;
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Resubmission is always accepted, so reloading a posted page resends its body without
        // asking.
        resend.sendToTarget();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error cancels the load.
        handler.cancel();
    }
}
