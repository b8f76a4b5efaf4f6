/*
 * Runs UserTaskManager's tasks end to end against the replacement server. Each test gets a fresh
 * database connection, an empty shelf and a built TDMainActivity. Answer collects a task's result
 * through either callback type and records EventBus string events. Tests wait with answer.await()
 * and set answer.value back to null before the next task, because await returns as soon as value
 * is non-null. visitor() performs the login a new install does, and most tests start with it so
 * their requests carry a visitor session.
 */
package com.telranex.android.common.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telranex.android.AppHost;
import com.telranex.android.common.account.UserInfoStore;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.database.ChapterDao;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.model.BaseResult;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.ChapterContentInfo;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.model.CommentListInfo;
import com.telranex.android.model.RegisterLoginInfo;
import com.telranex.android.model.UpdateInfo;
import com.telranex.android.model.UserInfo;
import com.telranex.android.model.json.CloudBookShelf;
import com.telranex.android.model.json.FileUploadBean;
import com.telranex.android.view.TDMainActivity;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.reader.BookActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class UserTaskManagerTest {
    private ReplacementServer server;
    private Activity activity;
    private final UserTaskManager manager = new UserTaskManager();

    /** Takes a task's answer, through either callback kind, and the app's string events. */
    public static class Answer implements DataCallback, CallBackInterface {
        /**
         * Volatile, since a task may set the value from another thread while the test thread polls
         * it.
         */
        volatile Object value;
        /**
         * A synchronized list, since events may be posted from threads other than the test's.
         */
        final List<String> events = Collections.synchronizedList(new java.util.ArrayList<String>());

        @Override
        public void onResult(Object result) {
            value = result;
        }

        @Override
        public Object callBack(Object result) {
            value = result;
            return null;
        }

        /**
         * Receives only String events, and only while the instance is registered between startApp
         * and stopListening. Unregistering keeps one test's listener from hearing the next test's
         * events.
         */
        @Subscribe
        public void onEvent(String event) {
            events.add(event);
        }

        /**
         * Waits up to five seconds and returns null if no answer came, so the caller's cast then
         * fails.
         */
        Object await() throws InterruptedException {
            AppHost.waitFor(() -> value != null);
            return value;
        }
    }

    private final Answer answer = new Answer();

    @Before
    public void startApp() throws Exception {
        // The order matters: the server preferences are set first, then the database and shelf are
        // reset, and only then is the home activity built on that state.
        server = AppHost.server();
        AppHost.restartDatabase();
        BookshelfManager.getInstance().reset();
        activity = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        EventBus.getDefault().register(answer);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(answer);
    }

    private String newAccount() throws Exception {
        String account = "reader" + System.nanoTime();
        // The account is registered directly through ApiService, bypassing UserTaskManager, with
        // the password "pw-123" that the login test uses.
        new ApiService().post("user/register", RegisterLoginInfo.class, "account", account, "password", "pw-123");
        return account;
    }

    /** Logs in as a visitor, as a new install does. */
    private void visitor() throws Exception {
        manager.checkLoginState(activity, answer);
        answer.await();
        // Cleared so that the next await does not return the visitor login's result.
        answer.value = null;
    }

    @Test
    public void loginKeepsTheSessionAndAnswersEveryOutcome() throws Exception {
        String account = newAccount();
        // A wrong password and an empty password each answer the callback with the server's own
        // message rather than failing silently.
        manager.login(activity, account, "wrong", "login", answer);
        assertEquals("账号或密码错误", ((RegisterLoginInfo) answer.await()).getResponseInfo().getMessage());
        answer.value = null;
        manager.login(activity, account, "", "login", answer);
        assertEquals("账号和密码不能为空", ((RegisterLoginInfo) answer.await()).getResponseInfo().getMessage());
        answer.value = null;

        manager.login(activity, account, "pw-123", "login", answer);
        assertEquals(100, ((RegisterLoginInfo) answer.await()).getResponseInfo().getStatus());
        // A new UserInfoStore reads back what the successful login saved, which shows the session
        // was persisted.
        UserInfoStore restarted = new UserInfoStore();
        assertEquals(account, restarted.getUserInfo().getUsername());
        assertFalse(restarted.getSessionId().isEmpty());
        // A successful login posts event_bind_login_refresh.
        assertTrue(answer.events.contains("event_bind_login_refresh"));
    }

    @Test
    public void newInstallGetsAVisitorAndAnExpiredSessionLogsInAgainOnce() throws Exception {
        visitor();
        UserInfo user = ApplicationData.instance.getUserInfo();
        assertTrue(user.getUsername().startsWith("游客"));

        // The saved session is replaced by one the server does not know.
        user.setSessionId("expired");
        ApplicationData.instance.getUserManager().saveUserInfo(user);
        int before = server.getRequestLog().size();
        manager.loadDataWithFlag(activity, "1001", false, false, answer);
        assertEquals("山间小记", ((BookInfo) answer.await()).getBookName());
        List<String> requested = server.getRequestLog().subList(before, server.getRequestLog().size());
        requested.removeIf(path -> path.startsWith("centre/")); // the personal cards of the home screens
        // Trace: book/1001 fails on the expired session, then user/info and user/login run, and
        // book/1001 is requested once more. That makes exactly one retry, with no loop.
        assertEquals(List.of("book/1001", "user/info", "user/login", "book/1001"), requested);
    }

    @Test
    public void bookGoesOnTheShelfOnceWithItsCover() throws Exception {
        visitor();
        manager.addToBookshelf(activity, "1002", true, answer);
        answer.await();
        answer.value = null;
        // The same book is added twice, and the shelf must hold the returned book only once.
        manager.addToBookshelf(activity, "1002", true, answer);
        answer.await();
        assertEquals(1, Collections.frequency(BookshelfManager.getInstance().getBooks(), answer.value));
        // The cover is cached under COVER_CACHE_DIR with the book id as its file name and must not
        // be empty.
        assertTrue(new File(AppUtils.getStoragePath() + AppConstants.COVER_CACHE_DIR + "1002").length() > 0);
    }

    @Test
    public void chaptersLoadIntoTheCacheAndAPaidOneComesLocked() throws Exception {
        visitor();
        // The list of three chapters is returned and also stored in ChapterDao.
        manager.loadChapterList(activity, false, "1001", true, answer);
        List<?> chapters = (List<?>) answer.await();
        assertEquals(3, chapters.size());
        assertEquals(3, new ChapterDao().getChapters("1001").size());

        // A built BookActivity serves as the context for loading chapters.
        BookActivity reader = Robolectric.buildActivity(BookActivity.class).setup().get();
        BookInfo book = new BookInfo();
        book.setBookId("1001");
        answer.value = null;
        manager.loadChapterWithCallback(reader, book, (ChapterInfo) chapters.get(0), answer);
        assertTrue(((ChapterContentInfo) answer.await()).getContent().startsWith("汽车在盘山路上"));
        // The first chapter's text is returned and cached as chapter 1.
        assertTrue(ChapterCacheUtils.isChapterCached("1001", 1));

        answer.value = null;
        // The third chapter comes back with no content, type 2 and price "20", and is not written
        // to the cache.
        manager.loadChapterWithCallback(reader, book, (ChapterInfo) chapters.get(2), answer);
        ChapterContentInfo paid = (ChapterContentInfo) answer.await();
        assertNull(paid.getContent());
        assertEquals(2, paid.getChapterInfo().getChapterType());
        assertEquals("20", paid.getChapterInfo().getPrice());
        assertFalse(ChapterCacheUtils.isChapterCached("1001", 3));
    }

    @Test
    public void shelfSyncsWithTheServerAndBacksUpToTheCloudShelf() throws Exception {
        visitor();
        BookInfo book = new BookInfo();
        book.setBookId("1003");
        BookshelfManager.getInstance().addBook(book);
        manager.syncBookShelf(activity);
        // The test waits until no request is pending and the server has logged shelf/sync, so the
        // shelf has reached the server before the local copy is cleared.
        AppHost.waitFor(() -> !manager.hasPendingRequest() && server.getRequestLog().contains("shelf/sync"));
        BookshelfManager.getInstance().getBooks().clear();
        // Running SyncBookShelfTask directly on an empty local shelf brings the server's copy
        // back, and its first book then carries the server's name for 1003.
        new SyncBookShelfTask(manager, activity, manager.api, "", false, false, false).launch();
        AppHost.waitFor(() -> !BookshelfManager.getInstance().getBooks().isEmpty());
        assertEquals("星夜旅人", BookshelfManager.getInstance().getBooks().get(0).getBookName());

        CloudBookShelf backup = new CloudBookShelf();
        backup.setCloudBookShelfList("{\"cloudBookShelfList\":[{\"bookId\":\"1003\"}]}");
        // The cloud backup must answer code 100, and the server must keep exactly the JSON string
        // sent.
        manager.executeBeenWithFlag(answer, backup, activity, "", false, true, true, false, true);
        assertEquals(100, ((CloudBookShelf) answer.await()).getCode());
        assertTrue(server.getShelfBackups().contains(backup.getCloudBookShelfList()));
    }

    @Test
    public void commentsAndRepliesAreStoredAndListedBack() throws Exception {
        visitor();
        // Posting a comment answers with the comment list, whose first entry's id is used for the
        // reply.
        manager.postComment(activity, "1001", "好书", answer);
        CommentListInfo comments = (CommentListInfo) answer.await();
        String commentId = comments.getCommentList().get(0).getCommentId();
        answer.value = null;
        manager.postReply(activity, "1001", commentId, "同感", answer);
        answer.await();
        // The list is fetched directly through ApiService, to show that the server stored both the
        // comment and its reply.
        CommentListInfo listed = new ApiService().post("comment/list", CommentListInfo.class, "bookId", "1001");
        assertEquals("好书", listed.getCommentList().get(0).getContent());
        assertEquals("同感", listed.getCommentList().get(0).getReplies().get(0).getContent());
    }

    @Test
    public void accountRequestsReachTheServerAndAnswerTheirCallbacks() throws Exception {
        visitor();
        manager.checkUpdateWithCallback(activity, false, answer);
        // The update check answers with the version name the server offers.
        assertEquals("6.11", ((UpdateInfo) answer.await()).getVersionName());

        answer.value = null;
        manager.sendMessage(answer, activity, "13800000000", "bind", null);
        answer.await();
        answer.value = null;
        // The code comes from the server's record for the number, as sendMessage left it, and
        // verifying it answers status 100.
        manager.verifyCode(answer, activity, server.smsCodeFor("13800000000"));
        assertEquals(100, ((BaseResult) answer.await()).getResponseInfo().getStatus());

        answer.value = null;
        manager.submitForm(answer, activity, "提交中", "1001002", "错字", "第二段有错字", "0");
        assertEquals(100, ((BaseResult) answer.await()).getResponseInfo().getStatus());
        answer.value = null;
        manager.saveSettings(answer, activity, "1001", "2", "第2章");
        assertEquals(100, ((BaseResult) answer.await()).getResponseInfo().getStatus());

        // A small file in the app's files directory is uploaded to file/upload through a
        // FileUploadBean, and the upload answers status 100.
        File file = new File(ApplicationData.context.getFilesDir(), "note.txt");
        try (FileWriter out = new FileWriter(file)) {
            out.write("读书笔记");
        }
        answer.value = null;
        manager.uploadFile(answer, new FileUploadBean("file/upload", file.getPath()), activity, "", false, true, false);
        assertEquals(100, ((BaseResult) answer.await()).getResponseInfo().getStatus());
    }
}
