package com.telranex.android.view.browser.customControls;

/**
 * The app's web view. After a login its pages load again, so that they show the new session.
 */
public class TDWebView {
    /** Set by a login; the web pages reload on their next show and clear it. */
    static boolean refreshPending;

    public static void refreshAfterLogin() {
        refreshPending = true;
    }
}
