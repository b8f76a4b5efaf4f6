/*
 * Tests the bookstore side of the app under Robolectric against the replacement server. This
 * covers the book bar WebView and its JavaScript bridge, and the category tab with banners,
 * pull-to-refresh and ordering by reading preference. It also covers the book detail page with its
 * intro, shelf button, paged similar and related lists and its comments. Each test starts with a
 * fresh database and reset tab and shelf singletons, and home logs a visitor in before returning.
 * The comment tests first raise the account with bindPhone and levelFour, which change server
 * state and then wait for the stored card to match. Server effects are checked by counting paths
 * in its request log.
 */
package com.telranex.android.view.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telranex.android.AppHost.await;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.google.gson.Gson;
import com.telranex.android.AppHost;
import com.telranex.android.common.account.TabManager;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.ApiService;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.database.BookDao;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.FileUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CommentInfo;
import com.telranex.android.model.RegisterLoginInfo;
import com.telranex.android.model.json.UserInfoModel;
import com.telranex.android.model.json.result.CategoryData;
import com.telranex.android.view.TDMainActivity;
import com.telranex.android.view.account.BoundPhoneActivity;
import com.telranex.android.view.account.LoginActivity;
import com.telranex.android.view.account.TaskActivity;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.reader.BookActivity;
import com.telranex.android.view.setting.PredilectionActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class BookstoreTest {
    /**
     * Set anew in start. Tests read its request log and use its SMS codes and check-ins.
     */
    private ReplacementServer server;

    @Before
    public void start() throws Exception {
        server = AppHost.server();
        AppHost.restartDatabase();
        // Both singletons outlive a test, so they are reset to keep tabs and shelf books from
        // leaking into the next test.
        TabManager.getInstance().reset();
        BookshelfManager.getInstance().reset();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms, running posted and delayed work that falls due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The home screen, with a visitor logged in on the device. */
    private static TDMainActivity home() throws Exception {
        TDMainActivity home = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        Object[] done = new Object[1];
        // A one-slot array lets the lambda record the login result; null means the callback has
        // not run yet.
        new UserTaskManager().checkLoginState(home, r -> done[0] = r);
        await(() -> done[0] != null);
        return home;
    }

    private static void offline(Activity activity) {
        // A null active network is how the test makes the app see no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static WebView bookBar(TDMainActivity home) {
        // The 600 ms of looper time lets the tab switch, and the page load it starts, run before
        // the last loaded url is read.
        home.findViewById(R.id.main_tab_bookbar).performClick();
        idle(600);
        return ((com.telranex.android.view.browser.customControls.TDWebView) home.findViewById(R.id.book_bar_webview)).getWebView();
    }

    @Test
    public void bookBarLoadsTheStorePageWithTheSessionAndOfflineTheErrorPage() throws Exception {
        TDMainActivity home = home();
        WebView web = bookBar(home);
        String url = AppUtils.buildUrl("/html/bookbar");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        String session = ApplicationData.instance.getUserManager().getSessionId();
        // The session id travels as a sessionid cookie for the page's url, not as a header.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("sessionid=" + session));

        // Replays the WebView's request over plain HTTP with the same cookie and the Referer and
        // X-Client headers. The page returned must carry the username and a readBook call for book
        // 1001, chapter 1.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        page.setRequestProperty("Referer", headers.get("Referer"));
        page.setRequestProperty("X-Client", headers.get("X-Client"));
        try (InputStream in = page.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains(ApplicationData.instance.getUserInfo().getUsername()));
            assertTrue(html.contains("CompanyNative.readBook('1001','1')"));
        }

        // Leaving the tab first makes the second bookBar a fresh switch, this time with no
        // network, after which the WebView holds the asset error page.
        home.findViewById(R.id.main_tab_bookshelf).performClick();
        offline(home);
        bookBar(home);
        assertEquals("file:///android_asset/pages/error_page.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theStorePagesBridgeReachesTheAppsActions() throws Exception {
        BookInfo book = new BookInfo();
        book.setBookId("1001");
        book.setBookName("山间小记");
        BookshelfManager.getInstance().addBook(book);
        TDMainActivity home = home();
        // The bridge object registered on the WebView under the name CompanyNative, which the
        // store page calls.
        NativeInterface bridge = (NativeInterface) shadowOf(bookBar(home)).getJavascriptInterface("CompanyNative");

        // Returns 1 for a book on the shelf and 0 otherwise: 1001 was added above, 1004 was not.
        assertEquals(1, bridge.verifyBookInBookrack("1001"));
        assertEquals(0, bridge.verifyBookInBookrack("1004"));
        // The chapter arrives as the string "2" and reaches the reader as the int extra
        // chapterNum.
        bridge.readBook("1002", "2");
        Intent reader = shadowOf(home).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1002", reader.getBundleExtra("BookActivity").getString("bookId"));
        assertEquals(2, reader.getBundleExtra("BookActivity").getInt("chapterNum"));
        bridge.showLogin();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        bridge.showToast("欢迎来到书吧");
        // The toast and clipboard results are checked only after 10 ms of looper time, so the
        // bridge may post that work to the main thread.
        idle(10);
        assertEquals("欢迎来到书吧", ShadowToast.getTextOfLatestToast());
        bridge.doCopy("山间小记");
        idle(10);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("山间小记", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    private static List<String> sections(Activity home) {
        List<String> titles = new ArrayList<>();
        ViewGroup root = home.findViewById(R.id.tag_root);
        for (int i = 0; i < root.getChildCount(); i++) {
            // Each child of tag_root is one section, so the titles come back in the order shown.
            titles.add(text(root.getChildAt(i).findViewById(R.id.category_section_title)));
        }
        return titles;
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Dispatches a single-pointer touch at x 20, with down and event time both now, straight
        // to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 20, y, 0));
    }

    private int requests(String path) {
        int n = 0;
        for (String requested : server.getRequestLog()) {
            // Counts exact matches only, so a path logged with extra text is not counted.
            n += requested.equals(path) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void categoryTabShowsBannersTilesAndSectionsInTheOrderOfTheReadingPreference() throws Exception {
        // Preference 0 gives the order 男生, 出版, 女生. Choosing female sets it to 3, which reverses
        // the first and last sections.
        PrefUtils.putValue("isReadingPreference", 0);
        TDMainActivity home = home();
        home.findViewById(R.id.main_tab_category).performClick();
        idle(600);
        await(() -> sections(home).size() == 3);
        assertEquals(List.of("男生", "出版", "女生"), sections(home));
        assertEquals("新书上架：二十一封信", text(home.findViewById(R.id.banner_title)));
        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.containsAll(List.of("乡村", "山间的日子", "精选", "冒险", "情感")));

        // Category loads are counted before the pull, so the refresh must cause exactly one more.
        int loads = requests("store/categories");
        View frame = home.findViewById(R.id.pull_to_refresh_layout);
        // Presses at y 10, moves to 300 twice, then releases, making a downward pull of 290
        // pixels.
        touch(frame, MotionEvent.ACTION_DOWN, 10);
        touch(frame, MotionEvent.ACTION_MOVE, 300);
        touch(frame, MotionEvent.ACTION_MOVE, 300);
        touch(frame, MotionEvent.ACTION_UP, 300);
        await(() -> requests("store/categories") == loads + 1);

        home.findViewById(R.id.setting_icon).performClick();
        // The settings icon queues the preference screen; the test starts it itself and checks its
        // type.
        Activity preference = AppHost.start(shadowOf(home).getNextStartedActivity());
        assertTrue(preference instanceof PredilectionActivity);
        preference.findViewById(R.id.predilection_female).performClick();
        assertEquals(3, PrefUtils.getInt("isReadingPreference"));
        // The new order must reach the home screen that is already open, without restarting it.
        await(() -> sections(home).equals(List.of("女生", "出版", "男生")));
    }

    @Test
    public void theCategoryBannerStopsTurningWhenItsTabHidesAndWhenTheHomeScreenCloses() throws Exception {
        ActivityController<TDMainActivity> controller = Robolectric.buildActivity(TDMainActivity.class).setup();
        TDMainActivity home = controller.get();
        home.findViewById(R.id.main_tab_category).performClick();
        idle(600);
        TextView title = home.findViewById(R.id.banner_title);
        // Once the first banner title shows, 4 s of looper time must turn it. After leaving the
        // tab, 9 s must not turn it, showing the turning stops when the tab hides.
        await(() -> "新书上架：二十一封信".equals(text(title)));
        idle(4000);
        String turned = text(title);
        assertTrue(!"新书上架：二十一封信".equals(turned));
        home.findViewById(R.id.main_tab_bookshelf).performClick();
        idle(9000);
        assertEquals(turned, text(title));

        // Returns to the tab and then destroys the home screen. The closing 9 s idle passes only
        // if nothing the banner scheduled throws once the activity is gone.
        home.findViewById(R.id.main_tab_category).performClick();
        controller.pause().stop().destroy();
        idle(9000);
    }

    @Test
    public void aRefreshWithFewerSubBannersHidesTheSlotsPastThem() throws Exception {
        TDMainActivity home = home();
        home.findViewById(R.id.main_tab_category).performClick();
        idle(600);
        await(() -> sections(home).size() == 3);
        CategoryFragment tab = (CategoryFragment) home.getSupportFragmentManager().findFragmentById(R.id.main_category);
        // Feeds the fragment a payload with one marketing slot and empty tag lists, as if a
        // refresh had returned it.
        tab.onLoadSuccess(new Gson().fromJson("{categoryMarketingSlotList: [{name: '乡村', linkType: 1, linkId: 'c1'}],"
                + " maleCategories: {tags: []}, publishCategories: {tags: []}, femaleCategories: {tags: []}}", CategoryData.class));
        // The first slot's parent stays visible, while the second slot's parent is hidden because
        // no entry fills it.
        assertEquals(View.VISIBLE, ((View) home.findViewById(R.id.banner_a).getParent()).getVisibility());
        assertEquals(View.GONE, ((View) home.findViewById(R.id.banner_b).getParent()).getVisibility());
    }

    /** Takes the errors the app's event subscribers throw, which EventBus only logs. */
    public static class SubscriberErrors {
        /**
         * EventBus's default posting mode delivers on the posting thread, so this list is filled
         * during post and can be read right after.
         */
        final List<Throwable> thrown = new ArrayList<>();

        @Subscribe
        public void onError(SubscriberExceptionEvent event) {
            thrown.add(event.throwable);
        }
    }

    @Test
    public void aReadingPreferenceChangeReachesACategoryTabRestoredButNotYetShown() throws Exception {
        PrefUtils.putValue("isReadingPreference", 0);
        ActivityController<TDMainActivity> controller = Robolectric.buildActivity(TDMainActivity.class).setup();
        controller.get().findViewById(R.id.main_tab_category).performClick();
        // Recreating restores the category fragment from saved state without showing it again,
        // which is the case under test.
        controller.recreate();
        SubscriberErrors errors = new SubscriberErrors();
        // Registered before the post so that any exception from a subscriber handling the update
        // event is captured.
        EventBus.getDefault().register(errors);
        PrefUtils.putValue("isReadingPreference", 3);
        EventBus.getDefault().post("event_update_bookstore");
        EventBus.getDefault().unregister(errors);
        // An empty list means every subscriber handled the update without throwing.
        assertEquals(List.of(), errors.thrown);
    }

    private static BookInfoActivity detail(TDMainActivity home, String bookId) throws Exception {
        Intent intent = new Intent(home, BookInfoActivity.class).putExtra("bookId", bookId);
        BookInfoActivity detail = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
        // The wait fits only book 1001, whose title is 山间小记; every detail test opens that book.
        await(() -> "山间小记".equals(text(detail.titleView)));
        return detail;
    }

    /** The account card as the server last sent it, which the comment gates read. */
    private static UserInfoModel card() {
        return (UserInfoModel) FileUtils.readObject(AppConstants.USER_INFO_PATH, "user_info_tag", UserInfoModel.class);
    }

    /** Binds a phone number to the visitor's account, and waits for its card to show it. */
    private void bindPhone() throws Exception {
        // 135 followed by a zero-padded random eight-digit number; for example, nextInt returning
        // 42 gives 13500000042.
        String phone = String.format("135%08d", new Random().nextInt(100000000));
        new ApiService().post("sms/send", RegisterLoginInfo.class, "phone", phone, "type", "bind");
        // The code comes from the server's record for that phone, so the send request must come
        // first.
        new ApiService().post("user/bindphone", RegisterLoginInfo.class, "phone", phone, "code", server.smsCodeFor(phone));
        // The test relies on this event to get the stored card refreshed; the wait reads it until
        // isBind holds.
        EventBus.getDefault().post("event_bind_login_refresh");
        await(() -> card() != null && card().isBind());
    }

    /** Checks the visitor in on sixty days (level 4), and waits for its card to show it. */
    private void levelFour() throws Exception {
        for (int day = 0; day < 60; day++) {
            server.checkIn(ApplicationData.instance.getUserInfo().getUsername(), day);
        }
        EventBus.getDefault().post("event_update_refresh_pensoncenter");
        await(() -> card() != null && card().getGrowUpLev() == 4);
    }

    /** Clicks the latest dialog's positive button once its message says the text; the screen it opened. */
    private static String gate(Activity screen, String says) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message_text)).getText().toString().contains(says));
        dialog.findViewById(R.id.message_positive).performClick();
        // The positive button starts another activity; its class name is returned for the caller
        // to assert on.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** The foot of the tab's list: the load-more row, then (after the last page) the copyright line. */
    private static TextView foot(BookEndTabFragment tab, int index) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) tab.listView.getAdapter();
        // In the wrapped adapter, footers follow the headers and data rows, so count minus footer
        // count gives the first footer. For example, with no headers, 2 rows and 2 footers, index
        // 0 maps to position 2 and index 1 to position 3.
        return (TextView) adapter.getView(adapter.getCount() - adapter.getFootersCount() + index, null, tab.listView);
    }

    @Test
    public void bookDetailShowsTheBookIntroShelfAndTheBooksAroundItPaged() throws Exception {
        BookInfoActivity detail = detail(home(), "1001");
        assertEquals("林知远", text(detail.findViewById(R.id.book_info_author)));
        idle(100);
        // After 100 ms of layout the intro shows collapsed with its more indicator. Tapping the
        // container expands it so that text from its end appears.
        assertEquals(View.VISIBLE, detail.introMoreView.getVisibility());
        assertTrue(!text(detail.introView).contains("冬天来临"));
        detail.introContainer.performClick();
        assertTrue(text(detail.introView).contains("冬天来临"));

        // Adding the book changes the button text and writes the book to the database, which
        // BookDao reads back.
        detail.shelfButton.performClick();
        await(() -> "已在书架".equals(text(detail.shelfButton)));
        assertEquals("山间小记", new BookDao().getBook("1001").getBookName());

        BookEndTabFragment similar = detail.bookEndFragment;
        await(() -> similar.similarBooksAdapter.getCount() == 2);
        foot(similar, 0).performClick();
        await(() -> similar.similarBooksAdapter.getCount() == 3);
        assertEquals("没有更多了~", text(foot(similar, 0)));
        assertEquals("本书由晨光文社授权发布", text(foot(similar, 1)));

        // bookEndFragment is read after the click, so the checks apply to the fragment the related
        // tab uses.
        detail.findViewById(R.id.book_info_tab_related).performClick();
        BookEndTabFragment related = detail.bookEndFragment;
        await(() -> related.relatedBooksAdapter.getCount() == 2);
        assertEquals("写给远方的信", related.relatedBooksAdapter.getItemAt(0).getBookName());
        related.listView.performItemClick(null, 0, 0);
        // A related entry opens a screen whose url extra ends with /html/booklist/1.
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("url").endsWith("/html/booklist/1"));
    }

    @Test
    public void aCommentPostedFromTheDetailShowsInTheListOrComesBackMaskedOrFailsOffline() throws Exception {
        BookInfoActivity detail = detail(home(), "1001");
        bindPhone();
        levelFour();
        // The panel opens on the write button. A successful send puts the comment first in
        // detail.comments, shows 评论成功 and hides the panel.
        detail.findViewById(R.id.book_info_write_comment).performClick();
        assertEquals(View.VISIBLE, detail.commentPanel.getVisibility());
        detail.commentInput.setText("山里的孩子写得真好");
        detail.findViewById(R.id.book_info_comment_send).performClick();
        await(() -> !detail.comments.isEmpty() && "山里的孩子写得真好".equals(detail.comments.get(0).getContent()));
        int shown = detail.comments.size();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.commentPanel.getVisibility());

        detail.commentInput.setText("加微信看全文");
        detail.findViewById(R.id.book_info_comment_send).performClick();
        // A banned phrase is refused with a toast, and the input is replaced by the masked text
        // returned, here **看全文.
        await(() -> "**看全文".equals(detail.commentInput.getText().toString()));
        assertEquals("评论含有不允许的内容，请修改后再发表", ShadowToast.getTextOfLatestToast());

        offline(detail);
        PrefUtils.putString(AppUtils.BASE_URL_KEY, "http://127.0.0.1:9/");
        detail.findViewById(R.id.book_info_comment_send).performClick();
        await(() -> "网络异常，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(shown, detail.comments.size());
    }

    @Test
    public void aCommentAsksForABoundPhoneThenLevelFourBeforeItGoesToTheServer() throws Exception {
        BookInfoActivity detail = detail(home(), "1001");
        // The gates need the card, so the test waits for it to exist before the first send.
        await(() -> card() != null);
        detail.findViewById(R.id.book_info_all_comments).performClick();
        Activity comments = AppHost.start(shadowOf(detail).getNextStartedActivity());
        ((EditText) comments.findViewById(R.id.comment_input)).setText("溪水声写得真好");
        comments.findViewById(R.id.comment_send).performClick();
        // Without a bound phone, send on the comments screen opens a dialog whose positive button
        // leads to BoundPhoneActivity.
        assertEquals(BoundPhoneActivity.class.getName(), gate(comments, "绑定手机号码"));

        bindPhone();
        // comment/add requests are counted before the refused send, to show it adds none.
        int posted = Collections.frequency(server.getRequestLog(), "comment/add");
        detail.commentInput.setText("溪水声写得真好");
        detail.findViewById(R.id.book_info_comment_send).performClick();
        // Once the phone is bound but the account is below level 4, send opens a dialog leading to
        // TaskActivity instead.
        assertEquals(TaskActivity.class.getName(), gate(detail, "4级"));
        idle(300);
        assertEquals(posted, Collections.frequency(server.getRequestLog(), "comment/add"));

        levelFour();
        // The comments screen left open from the first gate now posts, and its list shows the new
        // comment first.
        comments.findViewById(R.id.comment_send).performClick();
        ListView list = (ListView) comments.findViewById(R.id.comment_list);
        await(() -> list.getAdapter().getCount() > 0
                && "溪水声写得真好".equals(((CommentInfo) list.getAdapter().getItem(0)).getContent()));
    }

    @Test
    public void aCommentsReplyActionPostsTheReplyThatThenShowsUnderIt() throws Exception {
        BookInfoActivity detail = detail(home(), "1001");
        bindPhone();
        levelFour();
        detail.commentInput.setText("结尾让人想去山里走走");
        detail.findViewById(R.id.book_info_comment_send).performClick();
        await(() -> !detail.comments.isEmpty() && "结尾让人想去山里走走".equals(detail.comments.get(0).getContent()));
        ListView list = (ListView) detail.findViewById(R.id.book_info_comments);
        // Builds row 0's view from the adapter to reach its reply button without a layout pass.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.comment_item_reply).performClick();
        Intent replyIntent = shadowOf(detail).getNextStartedActivity();
        // The reply screen gets the comment's id as the comment_id extra.
        assertEquals(detail.comments.get(0).getCommentId(), replyIntent.getStringExtra("comment_id"));

        Activity reply = AppHost.start(replyIntent);
        ((EditText) reply.findViewById(R.id.comment_input)).setText("同感");
        reply.findViewById(R.id.comment_send).performClick();
        // The reply must reach the detail screen's own comment object. Both lists then show it
        // under row 0, ending with a full-width colon and the reply text.
        await(() -> detail.comments.get(0).getReplies().size() == 1);
        for (ListView shown : new ListView[] {list, (ListView) reply.findViewById(R.id.comment_list)}) {
            View replies = shown.getAdapter().getView(0, null, shown).findViewById(R.id.comment_item_replies);
            assertEquals(View.VISIBLE, replies.getVisibility());
            assertTrue(text(replies).endsWith("：同感"));
        }
    }
}
