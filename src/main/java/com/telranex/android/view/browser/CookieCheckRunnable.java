/*
 * Checks whether the WebView still holds a session cookie for the current URL, clears the session
 * when none is found or the lookup throws, and then loads that URL again as a reload.
 */
package com.telranex.android.view.browser;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.telranex.android.view.browser.customControls.TDWebView;

class CookieCheckRunnable implements Runnable {

    final MainBrowserActivity activity;

    CookieCheckRunnable(MainBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            CookieManager instance = CookieManager.getInstance();
            String cookieString = instance.getCookie(activity.currentUrl);

            if (TextUtils.isEmpty(cookieString) || !cookieString.contains("sessionid=")) {
                TDWebView.clearSession();
            }
        } catch (Exception e) {
            TDWebView.clearSession();
        }
        // isReloading makes doUpdateVisitedHistory skip counting this load as a new history step;
        // onPageFinished or onReceivedError resets it.
        activity.isReloading = true;
        activity.loadPage(activity.currentUrl, true);
    }
}
