/*
 * Drives the browser activity's load state from WebView events. Links other than tel: go through
 * activity.loadUrl; onPageStarted arms the timeout and resets the progress bar, and onPageFinished
 * or onReceivedError clear the showProgress and isReloading flags set elsewhere. It also counts
 * history steps, resends forms without asking and cancels pages with SSL errors.
 */
package com.telranex.android.view.browser;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.telranex.android.common.utils.AppUtils;

@NBSInstrumented
class MainWebViewClient extends NBSWebViewClient {

    final MainBrowserActivity activity;

    MainWebViewClient(MainBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        super.shouldOverrideUrlLoading(view, url);
        view.clearFocus();
        boolean result;
        if (url.startsWith("tel:")) {
            // tel: 链接不拦截
            result = false;
        } else {
            // Other URLs go through the activity so its own loading logic runs, and returning true
            // stops the WebView from also loading them.
            activity.loadUrl(url);
            result = true;
        }

        return result;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        AppUtils.logDebug("wb", "MainBrowser:" + url);

        activity.isRedirecting = false;
        super.onPageStarted(view, url, favicon);
        // Removing before posting keeps a single pending timeout, so each new page restarts the
        // countdown instead of stacking runnables.
        activity.timeoutHandler.removeCallbacks(activity.timeoutRunnable);
        activity.timeoutHandler.postDelayed(activity.timeoutRunnable, activity.timeoutMillis);
        if (activity.showProgress) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
        activity.progressBar.setProgress(0);
        // shelfNeedsUpdate is reset for each new page; BrowserCallback sets it again when the page
        // reports book_add_success.
        activity.shelfNeedsUpdate = false;
        activity.isLoading = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (activity.showProgress) {
            activity.progressBar.startAnimation(activity.progressAnimation);
        }
        activity.showProgress = false;
        activity.isReloading = false;
        // currentUrl only takes URLs that pass isValidUrl, so ReloadRunnable and
        // CookieCheckRunnable reload the last valid page.
        if (AppUtils.isValidUrl(url)) {
            activity.currentUrl = url;
        }
        activity.titleView.setText(AppUtils.formatTitle(view.getTitle()));
        activity.isLoading = false;
        if (activity.webViewManager != null) {
            activity.webViewManager.onPageLoaded();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (activity.showProgress) {
            activity.progressBar.startAnimation(activity.progressAnimation);
        }
        activity.isReloading = false;
        activity.showProgress = false;
        activity.loadPage(MainBrowserActivity.ERROR_PAGE, true);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        AppUtils.logDebug("doUpdateVisitedHistory", url);

        // History steps are counted only for fresh navigations: neither a WebView reload nor a
        // load flagged by CookieCheckRunnable increments historyStep.
        if (!activity.isReloading && !isReload) {
            activity.historyStep++;
            AppUtils.logDebug("MainBrowserActivity", "step = " + activity.historyStep);
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Resends the POST data without asking the user.
        resend.sendToTarget();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling aborts a page with a certificate error instead of loading it.
        handler.cancel();
    }
}
