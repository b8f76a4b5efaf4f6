/*
 * Drives the in-app browser screens under Robolectric and checks navigation, back handling,
 * reload, web-triggered actions, login, payments and the pop-up browser dialog. The WebView shadow
 * fires no page callbacks itself, so each test calls them by hand in a real load's order. Every
 * test starts from the state that start() builds: the stub server, a fresh database, a reset shelf
 * manager and a completed login check. The helpers controller, browser and web open a
 * MainBrowserActivity on a URL built from a path and reach its inner WebView. Several tests cut
 * action links out of the served HTML with a regex, pass them to shouldOverrideUrlLoading and poll
 * for the asynchronous outcome with AppHost.waitFor.
 */
package com.telranex.android.view.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.AppHost;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.ApiService;
import com.telranex.android.common.callback.HttpRequester;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.database.BookDao;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.RegisterLoginInfo;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.view.TDMainActivity;
import com.telranex.android.view.account.QqPayCallbackActivity;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.bookstore.NativeInterface;
import com.telranex.android.view.browser.customControls.TDWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowsersTest {

    /**
     * Runs before every test, so no test sees another's database rows or shelf contents.
     */
    @Before
    public void start() throws Exception {
        AppHost.server();
        AppHost.restartDatabase();
        BookshelfManager.getInstance().reset();
        // A one-slot array is used because the lambda can only capture effectively final locals,
        // while the callback still has to write its result somewhere that waitFor can poll.
        Object[] done = new Object[1];
        new UserTaskManager().checkLoginState(Robolectric.setupActivity(android.app.Activity.class), r -> done[0] = r);
        AppHost.waitFor(() -> done[0] != null);
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and WebView exist
     * when it is returned. The "title" extra is the text the first test expects in browser_title
     * before any page finishes.
     */
    private static ActivityController<MainBrowserActivity> controller(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainBrowserActivity.class);
        intent.putExtra("url", AppUtils.buildUrl(path)).putExtra("title", "浏览");
        return Robolectric.buildActivity(MainBrowserActivity.class, intent).setup();
    }

    private static MainBrowserActivity browser(String path) {
        return controller(path).get();
    }

    /**
     * browser_webview is a TDWebView wrapper; the shadowed WebView that records loads, history and
     * clients sits inside it.
     */
    private static WebView web(MainBrowserActivity browser) {
        return ((TDWebView) browser.findViewById(R.id.browser_webview)).getWebView();
    }

    /** Loads a page in the browser as a WebView would: start, progress, history, finish. */
    private static void show(MainBrowserActivity browser, String url) {
        WebView web = web(browser);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The history entry is pushed before onPageFinished, so the history already holds the page
        // when the finish callback runs, as it would in a real load.
        client.onPageStarted(web, url, null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        client.doUpdateVisitedHistory(web, url, false);
        shadowOf(web).pushEntryToHistory(url);
        client.onPageFinished(web, url);
    }

    @Test
    public void fullScreenBrowserShowsPagesGoesBackReloadsAndHandsOnActions() throws Exception {
        // The page is fetched directly first, which confirms that the server serves it before the
        // browser's handling of it is checked.
        String first = AppUtils.buildUrl("html/browser/1");
        assertTrue(new HttpRequester().get(first, null).contains("<title>浏览首页</title>"));
        ActivityController<MainBrowserActivity> controller = controller("html/browser/1");
        MainBrowserActivity browser = controller.get();
        WebView web = web(browser);
        assertEquals("浏览", ((TextView) browser.findViewById(R.id.browser_title)).getText().toString());
        // setup() alone loads the "url" extra, with no callback needed.
        assertEquals(first, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, first, null);
        View progress = browser.findViewById(R.id.browser_progress);
        // The progress view becomes visible as soon as a page starts.
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(60, browser.progressBar.getProgress());
        client.doUpdateVisitedHistory(web, first, false);
        shadowOf(web).pushEntryToHistory(first);
        client.onPageFinished(web, first);
        // Once the page finishes, the title bar shows the formatted page title in place of the
        // title extra.
        assertEquals(AppUtils.formatTitle(web.getTitle()), ((TextView) browser.findViewById(R.id.browser_title)).getText().toString());

        String second = AppUtils.buildUrl("html/browser/2");
        // A true return means the client took over the navigation and loaded the link itself in
        // the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, second));
        assertEquals(second, shadowOf(web).getLastLoadedUrl());
        show(browser, second);
        TDWebView panel = (TDWebView) browser.findViewById(R.id.browser_webview);
        // A downward drag from y=1 to the panel's full height acts as a pull to refresh:
        // isReloading is set, while the last loaded URL stays the second page, so the current page
        // is reloaded and no new navigation happens.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, panel.getHeight(), 0));
        assertEquals(second, shadowOf(web).getLastLoadedUrl());
        assertTrue(browser.isReloading);

        // With two history entries, the first back press goes to the WebView (one goBack recorded)
        // and the second finishes the activity.
        browser.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());

        // Actions are still handled after finish is requested. addBook stores book 1003
        // asynchronously and reports back to the page by loading javascript:judgeBookShelf(1),
        // which is what the wait polls for.
        client.shouldOverrideUrlLoading(web, AppUtils.buildUrl("action/addBook?bookId=1003"));
        AppHost.waitFor(() -> "javascript:judgeBookShelf(1)".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("星夜旅人", new BookDao().getBook("1003").getBookName());
        client.shouldOverrideUrlLoading(web, AppUtils.buildUrl("action/readBook?bookId=1003"));
        // readBook starts the reader with a "BookActivity" bundle that carries the book id.
        assertEquals("1003", shadowOf(browser).getNextStartedActivity().getBundleExtra("BookActivity").getString("bookId"));

        // isReloading is cleared after the login refresh is flagged, so the wait can only pass if
        // the restart itself starts a new reload, which again targets the second page.
        TDWebView.refreshAfterLogin();
        browser.isReloading = false;
        controller.pause().stop().restart();
        AppHost.waitFor(() -> browser.isReloading);
        assertEquals(second, shadowOf(web).getLastLoadedUrl());

        // A load error on the current page replaces it with ERROR_PAGE.
        client.onReceivedError(web, -2, "offline", second);
        assertEquals(MainBrowserActivity.ERROR_PAGE, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void webLoginLoadsTheSuccessPageOrToastsTheFailure() throws Exception {
        // The nanoTime suffix gives a fresh account on every run, so registration never collides
        // with an account left by an earlier run.
        String account = "web" + System.nanoTime();
        new ApiService().post("user/register", RegisterLoginInfo.class, "account", account, "password", "pw-123");
        MainBrowserActivity browser = browser("html/browser/2");
        WebView web = web(browser);
        show(browser, AppUtils.buildUrl("html/browser/2"));
        // successUrl is percent-encoded, with %2F standing for '/', so it decodes to
        // /html/browser/welcome.
        String action = AppUtils.buildUrl("action/login?successUrl=%2Fhtml%2Fbrowser%2Fwelcome&username=" + account);
        // A wrong password produces only the login_failed toast.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, action + "&password=wrong");
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(browser.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());

        // The correct password loads successUrl and shows login_successful. The welcome page
        // fetched afterwards through HttpRequester contains the account name, so the login also
        // applies to later HttpRequester requests.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, action + "&password=pw-123");
        String welcome = AppUtils.buildUrl("html/browser/welcome");
        AppHost.waitFor(() -> welcome.equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(welcome, shadowOf(web).getLastLoadedUrl());
        assertEquals(browser.getString(R.string.login_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(new HttpRequester().get(welcome, null).contains(account));
    }

    @Test
    public void popBrowserWalksBackClosesAndOfflineOffersTheNetworkSettings() throws Exception {
        // The query string marks the launch. The history below uses the bare page URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopBrowserActivity.class)
                .putExtra("url", AppUtils.buildUrl("html/browser/1?from=notice"));
        PopBrowserActivity host = Robolectric.buildActivity(PopBrowserActivity.class, intent).setup().get();
        // PopBrowserActivity shows its content in a dialog. The WebView is found through the
        // TDWebView that is the first child of pop_browser_webview_fl.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = ((TDWebView) ((FrameLayout) dialog.findViewById(R.id.pop_browser_webview_fl)).getChildAt(0)).getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        String first = AppUtils.buildUrl("html/browser/1");
        String second = AppUtils.buildUrl("html/browser/2");
        shadowOf(web).pushEntryToHistory(first);
        client.onPageFinished(web, first);
        // The pop client loads the link itself and sends the page it came from as the Referer
        // header.
        assertTrue(client.shouldOverrideUrlLoading(web, second));
        assertEquals(second, shadowOf(web).getLastLoadedUrl());
        assertEquals(first, shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        client.doUpdateVisitedHistory(web, second, false);
        shadowOf(web).pushEntryToHistory(second);
        client.onPageFinished(web, second);

        // Back keys go to the dialog. The first is spent on goBack, and the second dismisses the
        // dialog and finishes the host activity.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(!dialog.isShowing() && host.isFinishing());

        // A fresh host is built with the same intent, because the previous one is finishing.
        host = Robolectric.buildActivity(PopBrowserActivity.class, intent).setup().get();
        dialog = ShadowDialog.getLatestDialog();
        web = ((TDWebView) ((FrameLayout) dialog.findViewById(R.id.pop_browser_webview_fl)).getChildAt(0)).getWebView();
        // A null active network makes the device count as offline. A load error then opens an
        // alert titled network_error, with no error page, and its positive button opens the
        // wireless settings.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", first);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.network_error), ((TextView) alert.findViewById(R.id.alert_title)).getText().toString());
        alert.findViewById(R.id.alert_positive).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
    }

    @Test
    public void aPopBrowserOpensAUrlWithoutAQueryString() throws Exception {
        // The activity is built but never set up, and the URL has no query string. The PopBrowser
        // constructor alone still shows the dialog and installs a PopWebViewClient.
        new PopBrowser(Robolectric.buildActivity(PopBrowserActivity.class).get(), AppUtils.buildUrl("html/browser/1"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = ((TDWebView) ((FrameLayout) dialog.findViewById(R.id.pop_browser_webview_fl)).getChildAt(0)).getWebView();
        assertTrue(dialog.isShowing() && shadowOf(web).getWebViewClient() instanceof PopWebViewClient);
    }

    @Test
    public void payFromAWebActionFilesTheOrderAndShowsTheFailure() throws Exception {
        MainBrowserActivity browser = browser("html/browser/2");
        WebView web = web(browser);
        String page = AppUtils.buildUrl("html/browser/2");
        show(browser, page);
        String html = new HttpRequester().get(page, null);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // (?s) lets '.' match newlines, and the greedy leading .* makes the capture the last
        // matching alipay href. The whole page is replaced by that path; if nothing matches,
        // replaceAll returns the HTML unchanged.
        String alipay = html.replaceAll("(?s).*href=\"(/action/alipay[^\"]*)\".*", "$1");
        client.shouldOverrideUrlLoading(web, AppUtils.buildUrl(alipay));
        String cancelled = browser.getString(R.string.pay_user_cancel);
        AppHost.waitFor(() -> cancelled.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(cancelled, ShadowToast.getTextOfLatestToast());
        // The cancelled Alipay attempt has still filed an order, as the pay/order request in the
        // server log shows.
        assertTrue(AppHost.server().getRequestLog().contains("pay/order"));

        // The HTML escapes '&' in the href as &amp;, so it is unescaped before the link is used as
        // a URL.
        String sms = AppUtils.buildUrl(html.replaceAll("(?s).*href=\"(/action/smspay[^\"]*)\".*", "$1").replace("&amp;", "&"));
        client.shouldOverrideUrlLoading(web, sms);
        // Confirming the first dialog sends the pay SMS, whose text is PAY1001.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        assertEquals("PAY1001", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        // Five seconds of main-looper time are run so the delayed confirmation prompt gets posted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        String confirm = browser.getString(R.string.sms_confirm_title);
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.alert_title) != null);
        assertEquals(confirm, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        // Confirming sends the reply, which starts with "Y", and then the order page is loaded
        // with the new orderId. The server's order page for that id shows the unpaid status text.
        assertTrue(shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getText().startsWith("Y"));
        String result = shadowOf(web).getLastLoadedUrl();
        assertTrue(result.contains("html/browser/order?orderId="));
        String orderId = android.net.Uri.parse(result).getQueryParameter("orderId");
        assertTrue(new HttpRequester().get(AppUtils.buildUrl("html/browser/order"),
                java.util.List.of(new org.apache.http.message.BasicNameValuePair("orderId", orderId))).contains("未支付"));

        String failed = browser.getString(R.string.pay_failed);
        // The toast record is reset so that a toast left from the earlier steps cannot satisfy the
        // next assertion.
        ShadowToast.reset();
        client.shouldOverrideUrlLoading(web, sms);
        // Declining the SMS pay toasts pay_failed and loads nothing, so the last URL is still the
        // earlier order page.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_negative).performClick();
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertEquals(result, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void qqWalletPayFromAWebPageFilesTheBooksOrderAndCancelledLoadsTheFailPage() throws Exception {
        MainBrowserActivity browser = browser("html/browser/2");
        WebView web = web(browser);
        String page = AppUtils.buildUrl("html/browser/2");
        show(browser, page);
        String qq = new HttpRequester().get(page, null).replaceAll("(?s).*href=\"(/action/qqpay[^\"]*)\".*", "$1");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppUtils.buildUrl(qq));
        // The QQ wallet action starts its activity asynchronously. peek waits for it without
        // consuming it, so the next line can still take it.
        AppHost.waitFor(() -> shadowOf(browser).peekNextStartedActivity() != null);
        // Starting the recorded intent yields QqPayCallbackActivity. In this run it ends as
        // cancelled: the browser loads the order page for book 1001, toasts pay_failed, and the
        // server lists that order as unpaid.
        assertTrue(AppHost.start(shadowOf(browser).getNextStartedActivity()) instanceof QqPayCallbackActivity);
        String fail = AppUtils.buildUrl("html/browser/order?bookId=1001");
        assertEquals(fail, shadowOf(web).getLastLoadedUrl());
        assertEquals(browser.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(new HttpRequester().get(AppUtils.buildUrl("html/browser/order"),
                java.util.List.of(new org.apache.http.message.BasicNameValuePair("bookId", "1001"))).contains("未支付"));
    }

    @Test
    public void aBookAddedInTheBrowserShowsOnTheHomeShelfOnceTheBrowserCloses() throws Exception {
        // The home screen is created first, so it is alive while the browser is destroyed.
        TDMainActivity home = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        ActivityController<MainBrowserActivity> controller = controller("html/browser/1");
        WebView web = web(controller.get());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppUtils.buildUrl("action/addBook?bookId=1003"));
        AppHost.waitFor(() -> "javascript:judgeBookShelf(1)".equals(shadowOf(web).getLastLoadedUrl()));
        // Idling the main looper after destroy runs the posted work that refreshes the home shelf,
        // which then shows the added book's name.
        controller.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(AppHost.visibleTexts(home).contains("星夜旅人"));
    }

    @Test
    public void theBookBarsLoginRefreshesTheHomeScreenAndItsBridgeOpensThePopBrowser() throws Exception {
        String account = "bar" + System.nanoTime();
        new ApiService().post("user/register", RegisterLoginInfo.class, "account", account, "password", "pw-123");
        TDMainActivity home = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        home.findViewById(R.id.main_tab_bookbar).performClick();
        // 600 ms of looper time lets the book bar tab finish its delayed setup before its WebView
        // is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        WebView web = ((TDWebView) home.findViewById(R.id.book_bar_webview)).getWebView();
        web.loadUrl("about:blank");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                AppUtils.buildUrl("action/login?username=" + account + "&password=pw-123"));
        // A login from the book bar reloads html/bookbar and stores the account as the app-wide
        // user.
        AppHost.await(() -> AppUtils.buildUrl("html/bookbar").equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(home.getString(R.string.login_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(account, ApplicationData.instance.getUserInfo().getUsername());

        ((NativeInterface) shadowOf(web).getJavascriptInterface("CompanyNative")).openPopBrowser("去看看活动页？");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AppUtils.getBaseUrl() + AppConstants.POP_BROWSER_PATH, intent.getStringExtra("url"));
        AppHost.start(intent);
        TDWebView panel = (TDWebView) ((FrameLayout) ShadowDialog.getLatestDialog().findViewById(R.id.pop_browser_webview_fl)).getChildAt(0);
        shadowOf(panel.getWebView()).getWebViewClient().onPageStarted(panel.getWebView(), intent.getStringExtra("url"), null);
        // A drag past the panel's height shows the panel's second child. It is hidden again within
        // 500 ms of looper time.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, panel.getHeight() + 10, 0));
        assertEquals(View.VISIBLE, panel.getChildAt(1).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(View.GONE, panel.getChildAt(1).getVisibility());
    }

    /** The device's SMS service (its shadow swapped in below), refusing the next message once told to. */
    public static class RefusingSmsManager extends ShadowSmsManager {
        /**
         * A one-shot flag: it is cleared before the throw, so only the next send fails and a retry
         * reaches the recording superclass.
         */
        boolean refuseNext;

        @Override
        protected void sendTextMessage(String to, String from, String text, android.app.PendingIntent sent,
                android.app.PendingIntent delivered) {
            if (refuseNext) {
                refuseNext = false;
                throw new IllegalStateException("no service");
            }
            super.sendTextMessage(to, from, text, sent, delivered);
        }
    }

    @Test
    public void aConfirmationMessageThatDidNotGoOutCanBeSentAgain() throws Exception {
        // The SmsManager's shadow sits in the Robolectric field __robo_data__. Setting it by
        // reflection routes sends through RefusingSmsManager, and the finally block puts the
        // standard shadow back so later tests are not affected.
        java.lang.reflect.Field shadow = android.telephony.SmsManager.class.getDeclaredField("__robo_data__");
        shadow.setAccessible(true);
        Object standard = shadow.get(android.telephony.SmsManager.getDefault());
        RefusingSmsManager refusing = new RefusingSmsManager();
        shadow.set(android.telephony.SmsManager.getDefault(), refusing);
        try {
            resendAfterARefusedConfirmation(refusing);
        } finally {
            shadow.set(android.telephony.SmsManager.getDefault(), standard);
        }
    }

    /**
     * Follows the SMS pay path up to the confirmation prompt, then refuses the reply. The dialog
     * switches to sms_resend_title, and confirming it resends the "Y" reply, which now goes
     * through, and loads the order page.
     */
    private void resendAfterARefusedConfirmation(RefusingSmsManager refusing) throws Exception {
        MainBrowserActivity browser = browser("html/browser/2");
        WebView web = web(browser);
        String page = AppUtils.buildUrl("html/browser/2");
        show(browser, page);
        String sms = new HttpRequester().get(page, null).replaceAll("(?s).*href=\"(/action/smspay[^\"]*)\".*", "$1");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppUtils.buildUrl(sms));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        AppHost.waitFor(() -> browser.getString(R.string.sms_confirm_title).equals(title()));
        refusing.refuseNext = true;
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        assertEquals(browser.getString(R.string.sms_resend_title), title());
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        assertTrue(refusing.getLastSentTextMessageParams().getText().startsWith("Y"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("html/browser/order?orderId="));
    }

    /**
     * Returns null when the latest dialog has no alert_title, so a waitFor poll keeps waiting
     * instead of throwing while a different dialog is up.
     */
    private static String title() {
        View title = ShadowDialog.getLatestDialog().findViewById(R.id.alert_title);
        return title == null ? null : ((TextView) title).getText().toString();
    }
}
