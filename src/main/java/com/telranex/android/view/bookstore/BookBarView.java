/*
 * Shows one bookstore tab as a WebView page whose address comes from the TabManager entry for this
 * view's tab name. The constructor only inflates the layout. initAndRefresh runs the one-time
 * WebView setup and then refresh, which checks the network and login before loading the page
 * through loadUrl. onShow posts refreshTask on the inherited handler after 500 ms, and onHide
 * cancels it and swaps in a bundled default page. openUrl routes links first to UrlActionHandler,
 * then to a login check or the in-app browser.
 */
package com.telranex.android.view.bookstore;

import com.telranex.android.view.browser.UrlActionHandler;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.android.xiusebook.R;
import com.telranex.android.common.account.TabManager;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.HttpRequester;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.TabInfo;
import com.telranex.android.view.TDMainActivity;
import com.telranex.android.view.browser.customControls.TDBrowserProgressBar;
import com.telranex.android.view.browser.customControls.TDWebView;

import java.util.Map;

public class BookBarView extends BaseTabFragment {
  private static final String TAG = "BookBarView";

  // flag of login status, login before open url pages
  private static boolean loginChecked = false;

  TDMainActivity activity;
  private View rootView;
  View loadingView;
  TDBrowserProgressBar progressBar;

  private boolean initialized;
  private String tabUrl;
  TDWebView webView;
  private Runnable refreshTask = new RefreshTask(this);

  public BookBarView(TDMainActivity activity) {
    super();
    this.activity = activity;

    rootView = activity.getLayoutInflater().inflate(R.layout.bookbar_main_layout, null);
    loadingView = rootView.findViewById(R.id.td_loading_ll);
  }

  // 延迟加载WebView
  private void initWebView() {
    // The guard makes setup run once, so initAndRefresh can be called on every show without adding
    // a second set of clients.
    if( initialized ) return;
    initialized = true;

    TabInfo bookBar = TabManager.getInstance().getTabInfo(BookstoreTab.TabName.书吧);
    if( bookBar != null ) tabUrl = bookBar.getTabUrl();

    progressBar = (TDBrowserProgressBar) rootView.findViewById(R.id.bookbar_progress);
    webView = (TDWebView) rootView.findViewById(R.id.book_bar_webview);
    webView.setAdjustResize(false); // 不要让软键盘影响布局空间
    webView.getWebView().setBackgroundColor(0); // 背景透明
    WebSettings ws = webView.getWebView().getSettings();
    ws.setDomStorageEnabled(true);
    ws.setJavaScriptEnabled(true); // 支持js代码
    // 图片处理,4.4以上手机设置自动加载
    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
      ws.setLoadsImagesAutomatically(true);
    } else {
      ws.setLoadsImagesAutomatically(false);
    }

    webView.getWebView().setWebViewClient(new BookStoreWebViewClient(this));
    webView.getWebView().setWebChromeClient(new BookStoreChromeClient(this));
    // addJavascriptInterface exposes the interface object to the page's JavaScript as the global
    // CompanyNative.
    webView.getWebView().addJavascriptInterface(new BookStoreJsInterface(this, activity), "CompanyNative"); // 添加JS接口
    // Hides the loading view 800ms after setup, independent of page load.
    rootView.postDelayed(new HideLoadingRunnable(this), 800L);
  }

  /**
   * Always returns true. URLs need login first, and LoadUrlCallback keeps the URL to open
   * afterwards.
   */
  final boolean openUrl(String url) {
    // 有些链接需要特殊处理
    if(!UrlActionHandler.handleUrl(activity, url, new UrlCallback(this))) {
      // Reached only when UrlActionHandler did not take the URL. If the user is logged out, the
      // URL is held by LoadUrlCallback and the method returns at once. If logged in, the URL opens
      // in the browser titled with getTitle.
      boolean logined = ApplicationData.instance.getUserManager().isLoggedIn();
      if(!logined) { // 登录
        UserTaskManager taskManager = new UserTaskManager();
        taskManager.checkLoginState(activity, new LoadUrlCallback(this, url));
        return true;
      }
      activity.openBrowser(url, getTitle());
    }

    return true;
  }

  final void loadTabUrl() {
    // The check repeats on each load until one call finds both a non-empty session id and a
    // logged-in user.
    if( !loginChecked ) {
      if( TextUtils.isEmpty(ApplicationData.instance.getUserManager().getSessionId())
          || !ApplicationData.instance.getUserManager().isLoggedIn() ) {
        try {
          UserTaskManager taskManager = new UserTaskManager();
          // With a null callback nothing waits for the check, so the page below loads at once in
          // the current login state.
          taskManager.checkLoginState(activity, null);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        loginChecked = true;
      }
    }
    // 如果没有网络，URL加载到本地页面
    try {
      // Any exception from the network check or the load is printed and dropped.
      if(AppUtils.getNetworkInfo().isConnectToNetwork() ){
        AppUtils.log(TAG, "url"+tabUrl);
        TDWebView.syncCookie(); // the session also under the address HTTPDNS may have found since
        loadUrl(tabUrl, HttpRequester.buildRefererHeaders("")); // header中设置refer
      } else {
        loadPage("file:///android_asset/pages/error_page.html");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void refresh() {
    // Offline, this shows the bundled error page. Online and logged out, a login check starts here
    // with no callback, and loadTabUrl then runs straight away, so the page may load before login
    // ends.
    if( !AppUtils.getNetworkInfo().isConnectToNetwork() ){ // 如果没有网络，URL加载到本地页面
      loadPage("file:///android_asset/pages/error_page.html");
    } else {
      if(!ApplicationData.instance.getUserManager().isLoggedIn()) { // 登录
        UserTaskManager taskManager = new UserTaskManager();
        taskManager.checkLoginState(activity, null);
      }
      loadTabUrl();
    }
  }

  private void loadUrl(String url, Map<String, String> headers) {
    // 没有sessionid的Cookie时先清除Cookie
    if( !"file:///android_asset/pages/default_page.html".equals(url) && !"file:///android_asset/pages/error_page.html".equals(url)  ) {
      url = AppUtils.buildUrl(url);
      try {
        String cookie = CookieManager.getInstance().getCookie(url);
        // All cookies are cleared when the cookie for the URL is missing or lacks "sessionid=".
        // For example, "a=1" clears them and "sessionid=x; a=1" keeps them. A failure while
        // reading cookies also clears them.
        if( TextUtils.isEmpty(cookie) || !cookie.contains("sessionid=")) {
          TDWebView.clearCookies();
        }
      } catch (Exception e) {
        TDWebView.clearCookies();
      }
    }
    // 加载
    if( headers == null ) {
      webView.getWebView().loadUrl(url);
    } else {
      webView.getWebView().loadUrl(url, headers);
    }

    // The tag holds the last URL given to the WebView, bundled pages included.
    webView.getWebView().setTag(url);
  }

  final void loadPage(String url) {
    loadUrl(url, null);
  }

  final void initAndRefresh() {
    initWebView();
    refresh();
  }

  public boolean isInitialized() {
    return initialized;
  }

  public void scrollToTop() {
    if( webView != null ) webView.getWebView().scrollTo(0, 0);
  }

  public View getView() {
    return rootView;
  }

  @Override
  public void onShow() {
    // If onHide comes within 500 ms, removeCallbacks drops the pending refresh.
    handler.postDelayed(refreshTask, 500L);
  }

  @Override
  public void onHide() {
    if( webView != null ) {
      // Before initWebView runs, webView is null and nothing is loaded. After that, hiding
      // replaces the tab page with the bundled default page.
      loadPage("file:///android_asset/pages/default_page.html");
    }
    handler.removeCallbacks(refreshTask);
  }

  @Override
  public String getTitle() {
    return "书吧";
  }

}
