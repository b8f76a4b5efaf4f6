/*
 * Shows a web page in a full-screen dialog over a host activity, with a toolbar and a close
 * button. The constructor builds the views, shows the dialog, then posts the start URL with its
 * query string as the POST body. Later loads go through loadUrl, which first syncs cookies when
 * the session cookie is missing and sends the current page as referer. The fields loading,
 * historyCount, navigating and currentUrl are package-visible next to the panel, WebView and
 * Chrome clients set in postPage, and goBack, reload and loadUrl read them. Back steps through
 * history while historyCount is positive and closes the dialog otherwise.
 */
package com.telranex.android.view.browser;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.HttpRequester;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.NetworkInfo;
import com.telranex.android.view.dialog.AlertDialog;
import com.telranex.android.view.browser.customControls.TDWebView;
import com.telranex.android.view.customControls.TDToolbarView;

import org.apache.http.util.EncodingUtils;

public class PopBrowser {
    public static final String TITLE_KEY = "rdotitle";
    public static final String URL_KEY = "rdourl";
    TDWebView webView;
    /**
     * goBack reads this flag: while it is true, back stops the current load instead of leaving the
     * page.
     */
    boolean loading;
    final HideLoadingHandler hideLoadingHandler = new HideLoadingHandler(this);
    View rootView;
    private String url = "";
    private String title = "";
    private TDToolbarView toolbar;
    private TextView menuText;
    private FrameLayout webContainer;
    private Dialog dialog;
    private Button button;
    private boolean finishOnClose;
    private final int COUNT_PUSH_DIALOG = 0;
    private final int COUNT_PUSH_APP = 0;
    /**
     * Number of back steps goBack may still take. It drops by one on each step and is reset to 0
     * by close and dismiss, and at 0 back closes the dialog even if the WebView has history.
     */
    int historyCount = 0;
    /**
     * Set to true just before goBack and reload navigate.
     */
    boolean navigating = false;
    /**
     * Last known page URL, starting empty. loadUrl and reload send it as the Referer header, and
     * reload loads it again.
     */
    String currentUrl = "";
    Activity activity;

    public PopBrowser(Activity activity, String url) {
        // Order matters here: initViews creates rootView and the WebView, showDialog needs
        // rootView, and postPage needs the WebView.
        this.activity = activity;
        setUrl(url);
        initViews();
        showDialog();
        this.postPage();
    }


    /** The host activity finishes with the browser. */
    public void setFinishOnClose(boolean finishOnClose) {
        this.finishOnClose = finishOnClose;
    }

    private void setUrl(String url) {
        this.url = url;
    }


    private void initViews() {
        rootView = View.inflate(activity, R.layout.popbrowser_activity, null);
        this.toolbar = (TDToolbarView) rootView.findViewById(R.id.toolbar);
        this.menuText = (TextView) rootView.findViewById(R.id.toolbar_menu);
        // title is still the empty string here, since only its field initializer assigns it.
        this.toolbar.setTitleText(title);
        this.webContainer = (FrameLayout) rootView.findViewById(R.id.pop_browser_webview_fl);
        // The WebView is built on the application context rather than the activity and is sized to
        // fill its frame.
        webView = new TDWebView(this.activity.getApplicationContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        this.webContainer.addView(webView, layoutParams);
        menuText.setText("关闭");
        menuText.setOnClickListener(new CloseClickListener(this));
    }


    private void showDialog() {
        // The dialog is created on the host activity, and the downward window animation is set
        // before it is shown.
        dialog = new Dialog(this.activity, R.style.dialog_full_title);
        dialog.getWindow().setWindowAnimations(R.style.PopuAnimationDown);
        dialog.setContentView(rootView);
        // Back is routed to goBack instead of cancelling the dialog directly.
        dialog.setOnKeyListener(new BackKeyListener(this));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void postPage() {

        // A URL without a query string is posted as it is, with an empty body.
        int index = url.indexOf("?");
        // Example: for "page?x=1&y=2" the page is "page" and the body is the UTF-8 bytes of
        // "x=1&y=2".
        String pageUrl = index < 0 ? url : url.substring(0, index);
        String para = index < 0 ? "" : url.substring(index + 1, url.length());
        this.webView.getWebView().postUrl(pageUrl, EncodingUtils.getBytes(para, "utf-8"));
        this.webView.setPanelStateListener(new PopBrowserPanelListener(this));
        this.webView.getWebView().setWebViewClient(new PopWebViewClient(this));
        this.webView.getWebView().setWebChromeClient(new PopChromeClient(this));
    }


    /**
     * Loads a page by GET with the current page as referer. The two bundled asset pages load as
     * given, and any other URL is first passed through AppUtils.buildUrl.
     */
    final void loadUrl(String pageUrl) {
        if (!"file:///android_asset/pages/default_page.html".equals(pageUrl) && !"file:///android_asset/pages/error_page.html".equals(pageUrl)) {
            pageUrl = AppUtils.buildUrl(pageUrl);
            try {
                //需要给webview传递cookie
                String cookieStr = CookieManager.getInstance().getCookie(pageUrl);
                // Cookies are synced when the cookie string for the URL is empty or has no
                // sessionid entry, and also whenever reading the cookies throws.
                if (TextUtils.isEmpty(cookieStr) || !cookieStr.contains("sessionid="))
                    TDWebView.syncCookie();
            } catch (Exception e) {
                TDWebView.syncCookie();
            }
        }

        NetworkInfo networkInfo = AppUtils.getNetworkInfo();
        // Behind a proxy, the proxy host is given an empty realm, user name and password before
        // the load.
        if (networkInfo.isProxy()) {
            this.webView.getWebView().setHttpAuthUsernamePassword(networkInfo.getProxyHost(), "", "", "");
        }

        // currentUrl is used as the referer here, so it must still hold the previous page when
        // loadUrl is called.
        this.webView.getWebView().loadUrl(pageUrl, HttpRequester.buildRefererHeaders(this.currentUrl));
    }

    /**
     * Reloads when a network is available. Otherwise it hides the loading view and shows the
     * network alert.
     */
    public void reload() {
        if (AppUtils.getNetworkInfo().isConnectToNetwork()) {
            //如果是post的链接
            if (this.webView.getWebView().getUrl() == null) {
                // When the WebView has no URL, the start URL is posted again, split as in
                // postPage. Otherwise currentUrl goes through AppUtils.buildUrl and is loaded by
                // GET with itself as referer.
                int index = url.indexOf("?");
                String pageUrl = url.substring(0, index);
                String para = url.substring(index + 1, url.length());
                this.webView.getWebView().postUrl(pageUrl, EncodingUtils.getBytes(para, "utf-8"));
            } else {
                this.navigating = true;
                this.webView.getWebView().loadUrl(AppUtils.buildUrl(this.currentUrl), HttpRequester.buildRefererHeaders(this.currentUrl));
            }
        } else {
            this.webView.hideLoading();
            showNetworkError();
        }
    }

    //网络设置提示等
    final void showNetworkError() {
        // Settings dismisses the alert and opens network settings, cancel also closes the browser,
        // and back only cancels the alert. Any exception while building or showing it is printed
        // and swallowed, so the browser stays open with no alert.
        try {
            AlertDialog dialog = new AlertDialog(this.activity);
            dialog.setTitle(R.string.network_error);
            dialog.setMessage(R.string.network_title);
            dialog.setPositiveButton(R.string.setting, new NetworkSettingsClickListener(this, dialog));
            dialog.setNegativeButton(R.string.cancel, new NetworkCancelClickListener(this, dialog));
            dialog.setOnKeyListener(new DialogCancelKeyListener(this));
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    //回退
    final void goBack() {
        // A running load is checked first, so a back press while loading only stops the load and
        // never leaves the page.
        if (this.loading) {
            this.stopLoading();
        } else {
            // A back step needs both WebView history and a positive historyCount, so at 0 back
            // closes the dialog even when canGoBack is true. Example: historyCount 2 allows two
            // back steps, and the third press closes.
            if (null != this.webView.getWebView() && this.webView.getWebView().canGoBack() && this.historyCount > 0) {
                if (this.historyCount > 0)
                    --this.historyCount;
                this.navigating = true;
                this.webView.getWebView().goBack();
            } else {
                this.close();
            }
        }
    }

    //停止当前页面的加载
    private void stopLoading() {
        this.webView.getWebView().stopLoading();
    }

    /**
     * Cancels the dialog without ever finishing the host activity. historyCount is reset even when
     * the dialog is not showing.
     */
    public void dismiss() {
        historyCount = 0;
        if ((null != this.dialog) && (this.dialog.isShowing())) {
            this.dialog.cancel();
        }
    }

    public void close() {
        historyCount = 0;
        if ((null != this.dialog) && (this.dialog.isShowing())) {
            this.dialog.cancel();
            // The activity is finished only when the dialog was showing and finishOnClose is set,
            // so a second close call only resets historyCount.
            if (finishOnClose)
                this.activity.finish();
        }
    }
}
