/*
 * Tests how push messages become screens and notifications. dispatch hands a UMessage to
 * DialogPushHelper.dispatchPushMessage and returns the activity the Application started. The
 * static flags TDMainActivity.isExited, GuidePageActivity.hasShown and BookAgeActivity.hasShown
 * decide the route, so each check sets them first. When the app is running, an action opens its
 * screen directly. Otherwise the guide, then book age, then the loading splash come first, and
 * routeIntentAction finishes the route. Other tests feed messages through PushAgent.deliver and
 * server push lists, then check the NotificationManager shadow.
 */
package com.telranex.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.xiusebook.R;
import com.google.gson.Gson;
import com.telranex.android.AppHost;
import com.telranex.android.common.callback.ApiService;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.database.BookDao;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.PushInfoList;
import com.telranex.android.model.RegisterLoginInfo;
import com.telranex.android.view.BookAgeActivity;
import com.telranex.android.view.GuidePageActivity;
import com.telranex.android.view.LoadingActivity;
import com.telranex.android.view.TDMainActivity;
import com.telranex.android.view.account.CheckInActivity;
import com.telranex.android.view.account.CreditsActivity;
import com.telranex.android.view.account.LoginActivity;
import com.telranex.android.view.account.RankActivity;
import com.telranex.android.view.account.TaskActivity;
import com.telranex.android.view.account.UserSpaceActivity;
import com.telranex.android.view.bookstore.BookInfoActivity;
import com.telranex.android.view.browser.PopBrowserActivity;
import com.telranex.android.view.reader.BookActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushRoutesTest {

    /**
     * If nothing was started the result is null, and callers dereference it, so a missing start
     * fails the test.
     */
    private static Intent dispatch(Application app, String custom, Map<String, String> extra) {
        UMessage msg = new UMessage();
        msg.custom = custom;
        msg.extra = extra;
        DialogPushHelper.dispatchPushMessage(app, msg);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushesOpenTheirScreensOrGoThroughStartupAndServerPushesBecomeNotifications() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Custom actions are this package prefix followed by an action name such as OPEN_RANK.
        String p = "com.telranex.android.";
        TDMainActivity.isExited = false;
        // Each pair is an action suffix and the screen expected for it; OPEN_PROFILE expects
        // LoginActivity.
        Object[][] routes = {{"OPEN_CHECKIN", CheckInActivity.class}, {"OPEN_PROFILE", LoginActivity.class},
                {"OPEN_CREDITS", CreditsActivity.class}, {"OPEN_RANK", RankActivity.class}, {"OPEN_SPACE", UserSpaceActivity.class}};
        for (Object[] route : routes) {
            assertEquals(((Class<?>) route[1]).getName(), dispatch(app, p + route[0], null).getComponent().getClassName());
        }
        // The "bookid" extra of the push arrives as the "bookId" extra of the started intent.
        Intent book = dispatch(app, p + "OPEN_BOOK", Collections.singletonMap("bookid", "1001"));
        assertEquals(BookInfoActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("1001", book.getStringExtra("bookId"));
        // A plain URL in custom opens PopBrowserActivity and carries the URL as the "url" extra.
        Intent url = dispatch(app, "http://localhost/page.html", null);
        assertEquals(PopBrowserActivity.class.getName(), url.getComponent().getClassName());
        assertEquals("http://localhost/page.html", url.getStringExtra("url"));

        // Not running: guide first, then book age, then the splash; the splash's screen finishes the route.
        TDMainActivity.isExited = true;
        GuidePageActivity.hasShown = false;
        BookAgeActivity.hasShown = false;
        // With the app exited, the first stop is the guide until it has shown, then book age, then
        // LoadingActivity.
        assertEquals(GuidePageActivity.class.getName(), dispatch(app, p + "OPEN_RANK", null).getComponent().getClassName());
        GuidePageActivity.hasShown = true;
        assertEquals(BookAgeActivity.class.getName(), dispatch(app, p + "OPEN_RANK", null).getComponent().getClassName());
        BookAgeActivity.hasShown = true;
        Intent viaSplash = dispatch(app, p + "OPEN_CHECKIN", null);
        assertEquals(LoadingActivity.class.getName(), viaSplash.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // routeIntentAction reads the route stored on the splash intent and starts the final
        // screen from the given activity.
        DialogPushHelper.routeIntentAction(screen, viaSplash);
        assertEquals(CheckInActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        AppHost.server();
        // Push info comes from the server; the wait ends once two notifications are posted.
        new UserTaskManager().fetchPushInfo(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.waitFor(() -> shadowOf(nm).size() == 2);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(2, shown.size());
        // The first item is posted under id 1001010, and nothing is posted under id 1001012.
        Notification first = shadowOf(nm).getNotification(1001010);
        assertEquals("新章节上线", first.extras.getString(Notification.EXTRA_TITLE));
        assertNull(shadowOf(nm).getNotification(1001012));

        // While the app runs, each item's notification opens its own link.
        TDMainActivity.isExited = false;
        // Gson parses the unquoted keys leniently; each of the two items carries its own pushUrl.
        DialogPushHelper.showPushNotifications(app, new Gson().fromJson("{pushInfoList:[{pushTime:'t',pushUrl:'http://localhost/a.html'},"
                + "{pushTime:'t',pushUrl:'http://localhost/b.html'}]}", PushInfoList.class));
        // The content intent of notification 1001010 holds the first item's URL.
        assertEquals("http://localhost/a.html", shadowOf(shadowOf(nm).getNotification(1001010).contentIntent).getSavedIntent().getStringExtra("url"));
    }

    @Test
    public void loginBindsThePushAliasToTheUser() throws Exception {
        AppHost.server();
        // nanoTime makes the account name unique, so registration never collides with an account
        // from an earlier run.
        String account = "reader" + System.nanoTime();
        new ApiService().post("user/register", RegisterLoginInfo.class, "account", account, "password", "pw-123");
        // An earlier alias is bound first; after login both the stored lastaliasname and the
        // umeng_push alias set hold only the new account.
        DialogPushHelper.bindPushAlias("olduser");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Object[] result = new Object[1];
        // The login callback fills result[0], which the following wait polls.
        new UserTaskManager().login(login, account, "pw-123", "", r -> result[0] = r);
        AppHost.waitFor(() -> result[0] != null);

        assertEquals(account, PrefUtils.getString("lastaliasname", null));
        Set<String> aliases = login.getSharedPreferences("umeng_push", Context.MODE_PRIVATE)
                .getStringSet("alias_COMPANY_TDACCOUNT", null);
        assertEquals(Collections.singleton(account), aliases);
    }

    @Test
    public void readerOpensAtTheSavedChapterButNotWhileASerialDownloadRuns() {
        BookInfo book = new BookInfo();
        book.setBookId("1001");
        // A serial download flag without the finish flag makes the reader refuse to open: a
        // download_progressing toast appears and nothing starts.
        book.setSerialDownloadFlag(true);
        book.getChapterInfo().setChapterId("1001002");
        book.getChapterInfo().setChapterNum(2);
        BookDao dao = new BookDao();
        dao.saveBooks(Collections.singletonList(book), true);
        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();

        DialogPushHelper.openBookReader(shelf, "1001", 2, "1001002", 0, 3, false);
        assertEquals(shelf.getString(R.string.download_progressing), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(shelf).getNextStartedActivity());

        // With the download finished, the reader opens at the chapter read back from the saved
        // book, and the chapter is passed in the "BookActivity" bundle.
        book.setDownloadFinishFlag(true);
        dao.saveBooks(Collections.singletonList(book), true);
        BookInfo saved = dao.getBook("1001");
        DialogPushHelper.openBookReader(shelf, "1001", saved.getChapterInfo().getChapterNum(),
                saved.getChapterInfo().getChapterId(), 0, 3, false);
        Intent reader = shadowOf(shelf).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), reader.getComponent().getClassName());
        Bundle extras = reader.getBundleExtra("BookActivity");
        assertEquals(2, extras.getInt("chapterNum"));
        assertEquals("1001002", extras.getString("chapterID"));
    }

    /**
     * display_type picks the handling: "notification" opens a route, and "custom" carries a
     * book-update payload.
     */
    private static UMessage message(String displayType, String custom) {
        UMessage msg = new UMessage();
        msg.display_type = displayType;
        msg.custom = custom;
        return msg;
    }

    @Test
    public void aPushOpenedWhileTheAppIsNotRunningOpensItsScreenAfterTheStartScreens() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        TDMainActivity.isExited = true;
        GuidePageActivity.hasShown = false;
        BookAgeActivity.hasShown = false;
        // Delivered while exited with both start screens unseen: the guide starts, its next button
        // leads to book age, that leads to TDMainActivity, and TDMainActivity then opens
        // RankActivity.
        PushAgent.getInstance(app).deliver(message("notification", "com.telranex.android.OPEN_RANK"));
        Activity guide = AppHost.start(shadowOf(app).getNextStartedActivity());
        guide.findViewById(R.id.guide_next_btn).performClick();
        Activity bookAge = AppHost.next(guide);
        bookAge.findViewById(R.id.book_age_enter_btn).performClick();
        Activity home = AppHost.next(bookAge);
        assertTrue(home instanceof TDMainActivity);
        assertEquals(RankActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Both start screens have been seen by now, so this URL push goes straight to
        // LoadingActivity, whose next screen opens the browser with the URL.
        TDMainActivity.isExited = true;
        PushAgent.getInstance(app).deliver(message("notification", "http://localhost/page.html"));
        Activity splash = AppHost.start(shadowOf(app).getNextStartedActivity());
        assertTrue(splash instanceof LoadingActivity);
        Intent browser = shadowOf(AppHost.next(splash)).getNextStartedActivity();
        assertEquals(PopBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://localhost/page.html", browser.getStringExtra("url"));
    }

    @Test
    public void messagesThePushServiceDeliversReachTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Book 1001 is saved at chapter 2 while the payload reports three chapters; the posted
        // notification counts one updated book and shows the name and chapter name.
        AppHost.restartDatabase();
        BookInfo book = new BookInfo();
        book.setBookId("1001");
        book.getChapterInfo().setChapterNum(2);
        new BookDao().saveBooks(Collections.singletonList(book), true);
        PushAgent.getInstance(app).deliver(message("custom",
                "[{\"bookId\":\"1001\",\"bookName\":\"山间小记\",\"chapterName\":\"第三章\",\"chapterTotalSize\":3}]"));
        Notification update = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001010);
        assertEquals("1本书有更新啦，快去看看吧~", update.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("<<山间小记>> 第三章", update.extras.getString(Notification.EXTRA_TEXT));

        // While the app runs, a notification push for OPEN_TASK starts TaskActivity directly.
        TDMainActivity.isExited = false;
        PushAgent.getInstance(app).deliver(message("notification", "com.telranex.android.OPEN_TASK"));
        assertEquals(TaskActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
