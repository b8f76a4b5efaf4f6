/*
 * Wraps a WebView with a centred loading spinner and keeps the web session cookie in step with the
 * app's login. The static methods write or clear the sessionid cookie and set refreshPending after
 * a login; isRefreshPending reports that flag until onPageLoaded clears it and hides the spinner.
 * A pull down at the top of the page shows the spinner and tells the PanelStateListener, and
 * hideLoading reverses that. onMeasure can pin the height to the tallest seen, so the soft
 * keyboard does not shrink the page.
 */
package com.telranex.android.view.browser.customControls;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PrefUtils;

/**
 * The app's web view: a frame around a WebView whose pages carry the session (the sessionid
 * cookie of the app's server). After a login its pages load again, so that they show the new
 * session.
 */
public class TDWebView extends FrameLayout {
    /** Set by a login; the web pages reload on their next show and clear it. */
    static boolean refreshPending;

    private final WebView webView;
    private final ProgressBar loadingView;
    private PanelStateListener panelStateListener;
    /**
     * Y of the last ACTION_DOWN, compared with the ACTION_UP Y to measure the pull.
     */
    private float downY;
    /**
     * True by default: the view measures to the height it is given.
     */
    private boolean adjustResize = true;
    /**
     * Largest height ever measured; it never shrinks, so it keeps the keyboard-free height once
     * that height has been seen.
     */
    private int fullHeight;

    public TDWebView(Context context) {
        this(context, null);
    }

    public TDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        // Added first so it lies under the spinner, which is added second and drawn on top.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        // Hidden until a pull opens the panel.
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        // Each new view writes the cookie, so pages loaded in it carry the current session.
        syncCookie();
    }

    public static void refreshAfterLogin() {
        // The flag is static, so every TDWebView sees the same pending state.
        refreshPending = true;
        syncCookie();
    }

    /**
     * Gives the app's server the session of the user as the sessionid cookie, under its host name
     * and under the address HTTPDNS found for it, as pages load under either.
     */
    public static void syncCookie() {
        String session = ApplicationData.instance.getUserManager().getSessionId();
        // With no session (null or empty), no cookie is written, and any earlier one stays until
        // clearCookies.
        if (!TextUtils.isEmpty(session)) {
            // The stored base URL (or the default) and AppUtils.getBaseUrl can differ, so the
            // cookie is set for both.
            CookieManager.getInstance().setCookie(PrefUtils.getString(AppUtils.BASE_URL_KEY, AppUtils.DEFAULT_BASE_URL),
                    "sessionid=" + session);
            CookieManager.getInstance().setCookie(AppUtils.getBaseUrl(), "sessionid=" + session);
        }
    }

    /** True after a login until a page has loaded with the new session. */
    public static boolean isRefreshPending() {
        return refreshPending;
    }

    /** Drops the pages' cookies and gives them the user's session again. */
    public static void clearSession() {
        // Clear first, then sync: a session the user still has is written back, otherwise no
        // sessionid cookie remains.
        clearCookies();
        syncCookie();
    }

    public static void clearCookies() {
        // A null callback: removal runs without reporting when it finishes.
        CookieManager.getInstance().removeAllCookies(null);
    }

    public void setPanelStateListener(PanelStateListener listener) {
        panelStateListener = listener;
    }

    /** A pull down of a sixth of the height at the top of the page opens the panel (with its loading sign). */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Records every press so the release can measure the pull.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && webView.getScrollY() == 0
                && event.getY() - downY > getHeight() / 6f && panelStateListener != null) {
            // Example: in a 1200-pixel view the release must land more than 200 pixels below the
            // press with the page at its very top; without a listener the spinner never shows.
            loadingView.setVisibility(VISIBLE);
            panelStateListener.onPanelExpanded();
        }
        // Always passes the event on, so the WebView still scrolls and takes taps; the pull is
        // observed, never consumed.
        return super.dispatchTouchEvent(event);
    }

    /** Closes the panel. */
    public void hideLoading() {
        // The guard makes repeated calls harmless: the listener hears onPanelCollapsed once per
        // opening.
        if (loadingView.getVisibility() == VISIBLE) {
            loadingView.setVisibility(GONE);
            if (panelStateListener != null) {
                panelStateListener.onPanelCollapsed();
            }
        }
    }

    /** A page has loaded with the present session. */
    public void onPageLoaded() {
        // Clears the flag for every view, since it is static.
        refreshPending = false;
        hideLoading();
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
        // Example: measured at 1800, then at 1100 with the keyboard up; fullHeight stays 1800, and
        // with adjustResize false the view is measured at exactly 1800.
        fullHeight = Math.max(fullHeight, height);
        if (!adjustResize && height < fullHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fullHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
