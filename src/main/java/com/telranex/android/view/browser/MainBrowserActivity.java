/*
 * Hosts the full-screen browser. onCreate wires the title, progress bar, WebView clients and panel
 * listener, then loads the url extra through loadUrl. loadUrl gives UrlActionHandler the first
 * chance at a link and otherwise loads the page with Referer headers built from currentUrl. Flags
 * such as isLoading, historyStep and shelfNeedsUpdate are shared with the helper classes that hold
 * this activity. The main-thread timeoutHandler runs the timeout and cookie-check runnables, and
 * onDestroy removes the timeout runnable.
 */
package com.telranex.android.view.browser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.HttpRequester;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.browser.customControls.TDBrowserProgressBar;
import com.telranex.android.view.browser.customControls.TDWebView;

/**
 * The full-screen browser (extras url and title): pages of the app's server with the session,
 * a progress bar and the page title; Back walks the page history; the app's special links go to
 * UrlActionHandler.
 */
public class MainBrowserActivity extends BaseActivity {
    /**
     * Loaded by PageTimeoutRunnable through loadPage with reload true, so no progress is shown for
     * it.
     */
    static final String ERROR_PAGE = "file:///android_asset/pages/error_page.html";

    boolean isRedirecting;
    boolean showProgress = true;
    boolean isLoading;
    boolean isReloading;
    boolean shelfNeedsUpdate;
    /**
     * Decremented by each Back that steps the WebView back; once it is 1 or less, Back closes the
     * activity instead.
     */
    int historyStep;
    String currentUrl;
    /**
     * Main-thread handler for both the page timeout and the deferred cookie check after onRestart.
     */
    final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    Runnable timeoutRunnable;
    long timeoutMillis = 30000;
    TDBrowserProgressBar progressBar;
    Animation progressAnimation;
    TextView titleView;
    TDWebView webViewManager;

    /**
     * Starts the browser; onCreate reads both extras back, the title for the header and the url as
     * the first page.
     */
    public static void open(android.app.Activity activity, String url, String title) {
        Intent intent = new Intent(activity, MainBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_browser);
        titleView = (TextView) findViewById(R.id.browser_title);
        titleView.setText(getIntent().getStringExtra("title"));
        progressBar = (TDBrowserProgressBar) findViewById(R.id.browser_progress);
        webViewManager = (TDWebView) findViewById(R.id.browser_webview);
        // A fade from opaque to clear over 500 ms, built once and kept for reuse.
        progressAnimation = new AlphaAnimation(1f, 0f);
        progressAnimation.setDuration(500);
        // Built here so that onDestroy can remove this same instance from timeoutHandler.
        timeoutRunnable = new PageTimeoutRunnable(this);
        webViewManager.setPanelStateListener(new BrowserPanelListener(this));
        WebView webView = webViewManager.getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MainWebViewClient(this));
        webView.setWebChromeClient(new MainWebChromeClient(this));
        // Set before the first load because loadPage builds the Referer from currentUrl, so the
        // first request names its own URL as referer.
        currentUrl = getIntent().getStringExtra("url");
        loadUrl(currentUrl);
    }

    /** A link: an app action goes to UrlActionHandler, which answers through BrowserCallback. */
    void loadUrl(String url) {
        // handleUrl returns true when it took the link as an app action; only a false return loads
        // it as a page.
        if (!UrlActionHandler.handleUrl(this, url, new BrowserCallback(this))) {
            loadPage(url, false);
        }
    }

    void loadPage(String url, boolean reload) {
        // A reload hides the progress display and any other load shows it; for example, reloadPage
        // sets showProgress to false.
        showProgress = !reload;
        webViewManager.getWebView().loadUrl(url, HttpRequester.buildRefererHeaders(currentUrl));
    }

    void reloadPage() {
        // Set before the load starts so that the clients can tell this load is a reload.
        isReloading = true;
        loadPage(currentUrl, true);
    }

    @Override
    public void onBackPressed() {
        WebView webView = webViewManager.getWebView();
        // Both checks are needed: the counter stops Back at the first page, and canGoBack guards
        // against a WebView that has no history left.
        if (historyStep > 1 && webView.canGoBack()) {
            historyStep--;
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /** Back from a login: the page loads again with the new session. */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (TDWebView.isRefreshPending()) {
            // Posted rather than run inline, so the check runs after onRestart and the rest of the
            // restart have finished.
            timeoutHandler.post(new CookieCheckRunnable(this));
        }
    }

    /** The home screen's shelf shows the books as they are now. */
    void refreshShelf() {
        BookshelfManager.getInstance().refreshBookshelf();
    }

    /** A book added to the shelf in a page refreshes the shelf as the browser closes. */
    @Override
    protected void onDestroy() {
        // Passes the flag to ShelfUpdateCallback before super.onDestroy, while the activity is
        // still usable.
        new ShelfUpdateCallback(this).callBack(shelfNeedsUpdate);
        // Drops a pending timeout so it cannot fire and load the error page into a destroyed
        // activity.
        timeoutHandler.removeCallbacks(timeoutRunnable);
        super.onDestroy();
    }
}
