/*
 * Drives the collected-books, recommended-books and batch-download screens against the stub server
 * with a visitor session. Each list test first stores an unreachable base URL so the first load
 * fails and shows the retry text. It then calls AppHost.server() again before tapping the status
 * view, after which the retry is expected to load. Loading runs asynchronously, so each check that
 * follows a click goes through await. The download tests open a book detail page beside the
 * download, to show that a book being downloaded cannot be opened until the download ends.
 */
package com.telranex.android.view.listPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telranex.android.AppHost.await;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.AppHost;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.ApiService;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.BookShelfInfo;
import com.telranex.android.model.json.result.BookEndRelatedBooksInfo;
import com.telranex.android.view.TDMainActivity;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.bookstore.BookInfoActivity;
import com.telranex.android.view.customControls.TDStatusView;
import com.telranex.android.view.listPage.adapter.BatchDownloadAdapter;
import com.telranex.android.view.reader.BookActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * Set in visitor and used by the download test to record a purchase for the session's user.
     */
    private ReplacementServer server;

    /**
     * Runs the login check on a home screen and waits until a session id exists; the callback is
     * empty because only the session matters here.
     */
    @Before
    public void visitor() throws Exception {
        server = AppHost.server();
        AppHost.restartDatabase();
        Activity home = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        new UserTaskManager().checkLoginState(home, result -> { });
        await(() -> !TextUtils.isEmpty(ApplicationData.instance.getUserInfo().getSessionId()));
    }

    /**
     * Port 1 on the loopback address, stored as the base URL, makes requests fail to connect,
     * which drives the load-failed and offline paths.
     */
    private static void serverUnreachable() {
        PrefUtils.putString(AppUtils.BASE_URL_KEY, "http://127.0.0.1:1/");
    }

    /** The books the list shows (its foot left out). */
    private static int books(ListView list) {
        // E.g. a count of 3 is 2 books plus the load-more row, and that row sits at index 2, where
        // the collected-books test takes it as its "more" view.
        return list.getAdapter().getCount() - 1;
    }

    /**
     * Sends a down at y 10, moves to 200 and 400 at 50 ms steps, then an up at 400 after 150 ms,
     * all at x 100 and with the same down time t, so the view sees one 390-pixel downward drag.
     */
    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 200, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Lets the app run until the condition holds, and fails when it never does. */
    @Test
    public void collectedBooksRetryLoadMoreRefreshAndToastOffline() throws Exception {
        // Syncing three ids first gives the stub server three collected books: the first page is
        // expected to show two, and load more adds the third.
        new ApiService().post("shelf/sync", BookShelfInfo.class, "bookIds", "1001,1002,1003");
        // The address stays unreachable while the screen's first load runs, so the status view
        // ends on the retry text.
        serverUnreachable();
        Activity screen = Robolectric.buildActivity(MyBookListActivity.class).setup().get();
        TDStatusView status = screen.findViewById(R.id.book_list_status);
        await(() -> "加载失败，点击重试".contentEquals(status.getText()));
        // Called for a reachable server again before the retry tap.
        AppHost.server();
        status.performClick();
        ListView list = screen.findViewById(R.id.book_list);
        await(() -> books(list) == 2);
        assertEquals(View.GONE, status.getVisibility());

        // The foot row is built once through getView and kept, so its text can be read after later
        // loads change it.
        TextView more = (TextView) list.getAdapter().getView(2, null, list);
        more.performClick();
        await(() -> books(list) == 3);
        assertEquals("星夜旅人", ((BookEndRelatedBooksInfo) list.getAdapter().getItem(2)).getBookName());
        // After the third book arrives, the foot text says there is nothing more to load.
        assertEquals("没有更多了", more.getText().toString());
        // A pull refresh reloads only the first page, which drops the list back to two books and
        // resets the foot text to load more.
        pullDown(screen.findViewById(R.id.book_list_refresh));
        await(() -> books(list) == 2);
        assertEquals("加载更多", more.getText().toString());

        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network as well as an unreachable base URL, load more only shows the
        // network-error toast, and the list keeps its two books.
        shadowOf(network).setActiveNetworkInfo(null);
        serverUnreachable();
        more.performClick();
        await(() -> "网络异常，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, books(list));
    }

    /**
     * Same retry path as the collected list, then a category filter that narrows the list and a
     * bar that folds the filter panel.
     */
    @Test
    public void recommendedBooksRetryAndFilter() throws Exception {
        serverUnreachable();
        ShareBookListActivity screen = Robolectric.buildActivity(ShareBookListActivity.class).setup().get();
        TDStatusView status = screen.findViewById(R.id.book_list_status);
        await(() -> "加载失败，点击重试".contentEquals(status.getText()));
        AppHost.server();
        status.performClick();
        ListView list = screen.findViewById(R.id.book_list);
        // The filter row is filled from the server; waiting for its five children and the two
        // books together avoids checking a half-built screen.
        await(() -> books(list) == 2 && screen.filterView.getChildCount() == 5);

        // Child 2 is the ocean category; a tap reloads the list with just its one book and marks
        // the chip as selected.
        View ocean = screen.filterView.getChildAt(2);
        assertEquals("海洋", ((TextView) ocean).getText().toString());
        ocean.performClick();
        await(() -> books(list) == 1);
        assertEquals("海边的灯塔", ((BookEndRelatedBooksInfo) list.getAdapter().getItem(0)).getBookName());
        assertTrue(ocean.isSelected());

        // Each tap on the bar toggles the panel: the first hides it and switches the arrow to the
        // up drawable, the second shows it again.
        View bar = screen.findViewById(R.id.booklist_filter_bar);
        bar.performClick();
        assertEquals(View.GONE, screen.filterPanel.getVisibility());
        // getCreatedFromResId gives the resource that the arrow's current drawable was made from.
        assertEquals(R.drawable.share_booklist_filter_up, shadowOf(screen.filterArrow.getDrawable()).getCreatedFromResId());
        bar.performClick();
        assertEquals(View.VISIBLE, screen.filterPanel.getVisibility());
    }

    @Test
    public void batchDownloadShowsGroupsAndStatesAndCachesFreeAndBoughtChapters() throws Exception {
        // Chapter 1 of book 1004 is cached locally first, so its row shows as cached and its
        // checkbox is disabled.
        ChapterCacheUtils.saveChapter("1004", 1, "展信安。");
        // Records a purchase on book 1004 for the user, with 20 passed as shown; chapter 20, row
        // 19 of group 0, is then expected to show as bought.
        server.buy(ApplicationData.instance.getUserInfo().getUsername(), "1004", 20);
        Activity screen = Robolectric.buildActivity(BatchDownloadActivity.class,
                new Intent().putExtra("bookId", "1004")).setup().get();
        ExpandableListView list = screen.findViewById(R.id.batch_download_list);
        await(() -> list.getExpandableListAdapter() != null);
        BatchDownloadAdapter adapter = (BatchDownloadAdapter) list.getExpandableListAdapter();
        // Chapters are grouped in twenties: book 1004 has 21 chapters, so group 0 spans 1 to 20
        // and group 1 holds only chapter 21, whose row shows its price.
        assertEquals("第1-20章", group(adapter, list, 0).getText().toString());
        assertEquals("第21-21章", group(adapter, list, 1).getText().toString());
        assertEquals("已缓存", state(adapter, list, 0, 0));
        assertFalse(child(adapter, list, 0, 0).isEnabled());
        assertEquals("免费", state(adapter, list, 0, 1));
        assertEquals("已购买", state(adapter, list, 0, 19));
        assertEquals("10书币", state(adapter, list, 1, 0));

        View selectAll = screen.findViewById(R.id.batch_download_select_all);
        TextView download = screen.findViewById(R.id.batch_download_start);
        // Select all picks 20 rows, the 21 chapters minus the disabled cached one; download then
        // refuses with a toast because the selection includes the unpaid chapter 21.
        selectAll.performClick();
        await(() -> "下载(20)".contentEquals(download.getText()));
        download.performClick();
        assertEquals("所选章节中有未购买的章节，请先购买", ShadowToast.getTextOfLatestToast());
        // A second tap on select all clears the selection; picking only the free chapter 2 and the
        // bought chapter 20 then brings the count to 2.
        selectAll.performClick();
        child(adapter, list, 0, 1).performClick();
        child(adapter, list, 0, 19).performClick();
        await(() -> "下载(2)".contentEquals(download.getText()));
        // The shelf is reset to this one book and its detail page is built before the download
        // starts, so opensOnlyOnceDownloaded can check the page while the download is still
        // running.
        BookInfo shelved = new BookInfo();
        shelved.setBookId("1004");
        BookshelfManager.getInstance().reset();
        BookshelfManager.getInstance().addBook(shelved);
        Activity detail = Robolectric.buildActivity(BookInfoActivity.class, new Intent().putExtra("bookId", "1004")).setup().get();
        download.performClick();
        // Right after the click, chapter 2 shows as being cached; chapter 20 is checked only after
        // the download-done toast, once it shows as cached.
        assertEquals("缓存中", state(adapter, list, 0, 1));
        opensOnlyOnceDownloaded(detail);
        assertEquals("已缓存", state(adapter, list, 0, 19));
        // The cached texts are the ones the stub server serves for chapters 2 and 20.
        assertTrue(ChapterCacheUtils.readChapter("1004", 2).startsWith("街角开了一家旧书店"));
        assertTrue(ChapterCacheUtils.readChapter("1004", 20).startsWith("这封信写了很久"));
    }

    /**
     * Starts a one-chapter download from the reader's menu, leaves the download screen, and closes
     * the reader with a back key pair.
     */
    @Test
    public void aDownloadFromTheReaderKeepsTheBookClosedAfterTheReaderClosesUntilItEnds() throws Exception {
        BookActivity reader = AppHost.openShelfBook("1004");
        Activity detail = Robolectric.buildActivity(BookInfoActivity.class, new Intent().putExtra("bookId", "1004")).setup().get();
        reader.getMenuController().showMenu(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.book_menubar_top_layout_download).performClick();
        // The download screen is built from the intent the reader started, so it gets the same
        // extras a real start would.
        Activity screen = AppHost.start(shadowOf(reader).getNextStartedActivity());
        ExpandableListView list = screen.findViewById(R.id.batch_download_list);
        await(() -> list.getExpandableListAdapter() != null);
        child((BatchDownloadAdapter) list.getExpandableListAdapter(), list, 0, 1).performClick();
        TextView download = screen.findViewById(R.id.batch_download_start);
        await(() -> "下载(1)".contentEquals(download.getText()));
        download.performClick();
        // Closing both screens leaves the download running; the reader must be finishing, and the
        // detail page must still refuse to open the book until the download ends.
        screen.onBackPressed();
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(reader.isFinishing());
        opensOnlyOnceDownloaded(detail);
    }

    /** The book's detail page says it is downloading, and opens it once the download ends. */
    private static void opensOnlyOnceDownloaded(Activity detail) throws InterruptedException {
        // Must be called right after a download starts: the first tap has to land while the book
        // is still downloading, so it gives the waiting toast and starts no activity.
        detail.findViewById(R.id.book_info_read).performClick();
        assertEquals("本书正在下载中，请稍候再读", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        // Waits for the download-done toast; after it, a second tap is expected to start the
        // reader.
        await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.book_info_read).performClick();
        assertEquals(BookActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The three helpers build a new row from the adapter on each call, with no view to reuse, so
     * they read the adapter's current state; group and child positions count from 0, so child 19
     * of group 0 is chapter 20.
     */
    private static CheckBox group(BatchDownloadAdapter adapter, ExpandableListView list, int group) {
        return adapter.getGroupView(group, false, null, list).findViewById(R.id.cb_batchdown_group);
    }

    private static CheckBox child(BatchDownloadAdapter adapter, ExpandableListView list, int group, int child) {
        return adapter.getChildView(group, child, false, null, list).findViewById(R.id.cb_batchdownload_child);
    }

    private static String state(BatchDownloadAdapter adapter, ExpandableListView list, int group, int child) {
        TextView state = adapter.getChildView(group, child, false, null, list).findViewById(R.id.tv_batchdownload_child_state);
        return state.getText().toString();
    }
}
