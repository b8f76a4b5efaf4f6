package com.telranex.android.view.browser.customControls;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.utils.AppUtils;

/**
 * The app's web view: a frame around a WebView whose pages carry the session (the sessionid
 * cookie of the app's server). After a login its pages load again, so that they show the new
 * session.
 */
public class TDWebView extends FrameLayout {
    /** Set by a login; the web pages reload on their next show and clear it. */
    static boolean refreshPending;

    private final WebView webView;
    private boolean adjustResize = true;
    private int fullHeight;

    public TDWebView(Context context) {
        this(context, null);
    }

    public TDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        syncCookie();
    }

    public static void refreshAfterLogin() {
        refreshPending = true;
        syncCookie();
    }

    /** Gives the app's server the session of the user as the sessionid cookie. */
    static void syncCookie() {
        String session = ApplicationData.instance.getUserManager().getSessionId();
        if (!TextUtils.isEmpty(session)) {
            CookieManager.getInstance().setCookie(AppUtils.getBaseUrl(), "sessionid=" + session);
        }
    }

    public static void clearCookies() {
        CookieManager.getInstance().removeAllCookies(null);
    }

    public WebView getWebView() {
        return webView;
    }

    /** False: the soft keyboard does not shrink the page; it keeps the tallest height it had. */
    public void setAdjustResize(boolean adjustResize) {
        this.adjustResize = adjustResize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        fullHeight = Math.max(fullHeight, height);
        if (!adjustResize && height < fullHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fullHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
