/*
 * Robolectric tests of the page reader, driven as a user would drive it. Books are put on the
 * shelf through BookshelfManager, the reader is opened by clicking the shelf grid, and pages are
 * turned with synthetic touches and key events sent to the reader. Each test waits on the showing
 * condition, which reads the current page from the read state. Only then does it check chapters,
 * pages, drawn pixels, dialogs or the server's request log. Setup logs in first and marks the
 * reading guide as already seen, so only the test that turns it back on gets a popup over the
 * page.
 */
package com.telranex.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telranex.android.AppHost.await;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.AppHost;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.BookSettingInfo;
import com.telranex.android.view.TDMainActivity;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.browser.PopBrowserActivity;
import com.telranex.android.view.reader.content.text.ChapterText;
import com.telranex.android.view.reader.layout.ReaderPage;
import com.telranex.android.view.reader.layout.TextLine;
import com.telranex.android.view.reader.layout.TextRun;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookReaderTest {
    /**
     * Server from AppHost.server(). Its request log is how the tests tell a chapter fetch apart
     * from a cache hit.
     */
    private ReplacementServer server;
    private Activity home;

    @Before
    public void visitor() throws Exception {
        server = AppHost.server();
        // The database and the shelf singleton are both reset, so books shelved by an earlier test
        // never show in the grid.
        AppHost.restartDatabase();
        BookshelfManager.getInstance().reset();
        // Marking the guide as shown keeps its popup from covering the page. The links test clears
        // the flag again.
        PrefUtils.putBoolean("readGuideShown", true);
        home = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        // The login check runs with a no-op callback and finishes asynchronously. The await holds
        // setup until a non-empty session id is stored.
        new UserTaskManager().checkLoginState(home, result -> { });
        await(() -> !TextUtils.isEmpty(ApplicationData.instance.getUserInfo().getSessionId()));
    }

    /**
     * Null until the reader has built its read state, so every caller checks for null before use.
     */
    private static ReaderPage page(BookActivity reader) {
        return reader.getReadState() == null ? null : reader.getReadState().getCurrentPage();
    }

    /**
     * The isLoading check keeps the condition false while a chapter is still loading. A test
     * therefore never checks a page that is about to be replaced.
     */
    private static BooleanSupplier showing(BookActivity reader, int chapterNum, int pageIndex) {
        return () -> page(reader) != null && page(reader).getChapter().getChapterNum() == chapterNum
                && page(reader).pageIndex == pageIndex && !reader.getMenuController().isLoading;
    }

    /** Puts the book on the shelf, read up to the chapter and offset. */
    private static void shelve(String bookId, int chapterNum, int offset) {
        // Only the id and the saved place are set. The chapter number and book offset are what the
        // reader restores on opening.
        BookInfo book = new BookInfo();
        book.setBookId(bookId);
        book.getChapterInfo().setChapterNum(chapterNum);
        book.getChapterInfo().setBookOffset(offset);
        BookshelfManager.getInstance().addBook(book);
    }

    /** Opens the shelf's first book from the shelf. */
    private BookActivity openFromShelf() throws Exception {
        // A new home activity is built each time so its grid is bound to the books shelved since
        // setup. Idling lets the grid fill before position 0 is clicked.
        home = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) home.findViewById(R.id.shelf_grid)).performItemClick(null, 0, 0);
        // After 300 ms of simulated time the click has started the reader. The intent home
        // launched is then started through AppHost.start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return (BookActivity) AppHost.start(shadowOf(home).getNextStartedActivity());
    }

    private static void touch(BookActivity reader, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. The event goes straight to the page view's
        // onTouchEvent, not through the window.
        reader.getPageView().onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void tap(BookActivity reader, float x, float y) {
        touch(reader, MotionEvent.ACTION_DOWN, x, y);
        touch(reader, MotionEvent.ACTION_UP, x, y);
        // One simulated second lets the page turn and redraw run before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void key(BookActivity reader, int keyCode) {
        // Both halves go through dispatchKeyEvent so the activity's own handling of back and
        // volume keys runs.
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Whether the page's pixels in the band of rows differ from its background. */
    private static boolean drawn(Bitmap page, int fromY, int toY) {
        // The pixel at (0, 0) is taken as the background. Rows from fromY up to, but not
        // including, toY are scanned, and the scan stops at the first pixel that differs. An empty
        // band (fromY >= toY) gives false.
        for (int y = fromY; y < toY; y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                if (page.getPixel(x, y) != page.getPixel(0, 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Intent nextBrowser() {
        // Takes the next activity started anywhere in the app and fails unless it is the popup
        // browser.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PopBrowserActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void opensAtTheSavedPlaceWithTitleTextAndFooter() throws Exception {
        // Chapter 1 at offset 0 should open on page 1 of that chapter.
        shelve("1001", 1, 0);
        BookActivity reader = openFromShelf();
        await(showing(reader, 1, 1));
        // The first opening fetches chapter 1 from the server and writes it to the chapter cache.
        assertTrue(server.getRequestLog().contains("book/1001/chapter/1"));
        assertTrue(ChapterCacheUtils.isChapterCached("1001", 1));
        assertEquals("第1章 初到山村", page(reader).getChapter().getChapterName());
        // The expected title of chapter 1; the chapter lays out into exactly two pages.
        assertEquals(2, page(reader).pageCount);
        Bitmap drawn = reader.getPageView().currentPageBitmap;
        int height = drawn.getHeight();
        // Each band must hold some ink: rows 0–40, rows 60–110, row 140 to 40 rows above the
        // bottom, and the last 30 rows. Together they cover the title, text and footer; the gaps
        // 40–60 and 110–140 are not checked.
        assertTrue(drawn(drawn, 0, 40) && drawn(drawn, 60, 110) && drawn(drawn, 140, height - 40)
                && drawn(drawn, height - 30, height));

        // A level of 30 on a scale of 60 must become 30 * 100 / 60 = 50 in the static
        // batteryLevel.
        reader.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 60));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, BookActivity.batteryLevel);

        // The offset of the next page (page 2) is written onto the shelved book, so the reopened
        // reader lands on page 2.
        int second = reader.getReadState().getNextPage().getChapter().getBookOffset();
        reader.finish();
        // The request count is taken before reopening, and only later requests are searched.
        int requests = server.getRequestLog().size();
        BookshelfManager.getInstance().getBooks().get(0).getChapterInfo().setBookOffset(second);
        BookActivity again = openFromShelf();
        await(showing(again, 1, 2));
        // Chapter 1 comes from the cache written on the first opening, so no new request for it
        // appears.
        assertFalse(server.getRequestLog().subList(requests, server.getRequestLog().size()).contains("book/1001/chapter/1"));
    }

    @Test
    public void turnsByTapSwipeAndVolumeKeyIntoTheNextChapter() throws Exception {
        shelve("1001", 1, 0);
        BookActivity reader = openFromShelf();
        await(showing(reader, 1, 1));
        // A tap at (300, 400) turns forward one page.
        tap(reader, 300, 400);
        await(showing(reader, 1, 2));
        // The finger moves right from x 40 to x 200, a swipe that turns back to page 1.
        touch(reader, MotionEvent.ACTION_DOWN, 40, 400);
        touch(reader, MotionEvent.ACTION_MOVE, 70, 400);
        touch(reader, MotionEvent.ACTION_UP, 200, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(showing(reader, 1, 1));

        // With volume flipping off, the page view does not consume volume keys, so handleKey
        // returns false.
        assertFalse(reader.getPageView().handleKey(KeyEvent.KEYCODE_VOLUME_DOWN,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));
        reader.getReadSettings().setFlipVolume(true);
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        await(showing(reader, 1, 2));
        tap(reader, 300, 400);
        // Chapter 1 has two pages, so a forward tap from its page 2 crosses into page 1 of chapter
        // 2. Volume up then goes back to chapter 1's last page.
        await(showing(reader, 2, 1));
        key(reader, KeyEvent.KEYCODE_VOLUME_UP);
        await(showing(reader, 1, 2));
    }

    @Test
    public void centreTapOpensTheMenuAndTheCatalogueJumps() throws Exception {
        shelve("1001", 1, 0);
        BookActivity reader = openFromShelf();
        await(showing(reader, 1, 1));
        // A tap at the point the test treats as the page centre opens the menu dialog instead of
        // turning.
        tap(reader, 160, 235);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        ((ViewGroup) menu.findViewById(R.id.view_top).getParent()).performClick();
        assertFalse(menu.isShowing());

        tap(reader, 160, 235);
        // The first bottom menu button opens the catalogue dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.book_menubar_bottom_layout_ib_0).performClick();
        Dialog catalogue = ShadowDialog.getLatestDialog();
        ListView chapters = catalogue.findViewById(R.id.chapter_list);
        // There are three chapters, and row 2 shows chapter 3's name with its price. Row 0 is
        // checked because chapter 1 is open, and 33.33% is one chapter of three.
        assertEquals(3, chapters.getAdapter().getCount());
        assertEquals("第3章 秋收  20书币", chapters.getAdapter().getItem(2));
        assertEquals(0, chapters.getCheckedItemPosition());
        assertEquals("已读 33.33%", ((TextView) catalogue.findViewById(R.id.chapter_list_progress)).getText().toString());
        // Picking row 2 opens chapter 3 and closes the catalogue. Type 2 with price "20" is the
        // paid chapter, and rows 200–300 must hold its lock page drawing.
        chapters.performItemClick(null, 2, 2);
        await(showing(reader, 3, 1));
        assertFalse(catalogue.isShowing());
        assertEquals(2, page(reader).getChapter().getChapterType());
        assertEquals("20", page(reader).getChapter().getPrice());
        assertTrue(drawn(reader.getPageView().currentPageBitmap, 200, 300));
    }

    @Test
    public void exitAsksToShelveAnUnshelvedBookAndTheBookReopensWhereItWasLeft() throws Exception {
        // Book 1003 is opened directly without being shelved, so the back key asks whether to add
        // it.
        DialogPushHelper.openBookReader(home, "1003", 1, "", 0, 3, false);
        BookActivity reader = (BookActivity) AppHost.start(shadowOf(home).getNextStartedActivity());
        await(showing(reader, 1, 1));
        tap(reader, 300, 400);
        await(showing(reader, 1, 2));
        key(reader, KeyEvent.KEYCODE_BACK);
        // Confirming shelves the book at chapter 1 and finishes the reader.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        await(reader::isFinishing);
        BookInfo shelved = BookshelfManager.getInstance().getBooks().get(0);
        assertEquals("1003", shelved.getBookId());
        assertEquals(1, shelved.getChapterInfo().getChapterNum());

        // After the database restart the reader reopens on page 2, so the place was saved on exit.
        // The book is now shelved, so back finishes without asking.
        AppHost.restartDatabase();
        BookshelfManager.getInstance().reset();
        BookActivity again = openFromShelf();
        await(showing(again, 1, 2));
        key(again, KeyEvent.KEYCODE_BACK);
        assertTrue(again.isFinishing());
    }

    @Test
    public void aChapterThatFailsOffersRetryByDialogAndByPage() throws Exception {
        // The base URL points at loopback port 1, where requests fail. The chapter load fails and
        // the retry dialog appears.
        PrefUtils.putString(AppUtils.BASE_URL_KEY, "http://127.0.0.1:1/");
        shelve("1002", 1, 0);
        BookActivity reader = openFromShelf();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message_positive) != null);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("重试", ((TextView) retry.findViewById(R.id.message_positive)).getText().toString());
        // AppHost.server() is called again before the retry, and the retry then loads page 1.
        AppHost.server();
        retry.findViewById(R.id.message_positive).performClick();
        await(showing(reader, 1, 1));

        // The URL is broken again before two forward taps pass chapter 1's two pages. The failed
        // load leaves chapter 2 with type 3.
        PrefUtils.putString(AppUtils.BASE_URL_KEY, "http://127.0.0.1:1/");
        tap(reader, 300, 400);
        tap(reader, 300, 400);
        await(() -> page(reader) != null && page(reader).getChapter().getChapterType() == 3);
        assertEquals(2, page(reader).getChapter().getChapterNum());
        AppHost.server();
        // With the server restored, a tap at this point on the failed page retries, and chapter 2
        // loads with type 0.
        tap(reader, 160, 278);
        await(showing(reader, 2, 1));
        assertEquals(0, page(reader).getChapter().getChapterType());
    }

    @Test
    public void linksAndPicturesOpenAndTheGuideShowsOnce() throws Exception {
        // Real view animations are turned on, and the guide flag is cleared so this opening shows
        // the guide popup.
        ShadowView.setUseRealViewAnimations(true);
        PrefUtils.putBoolean("readGuideShown", false);
        shelve("1004", 2, 0);
        BookActivity reader = openFromShelf();
        await(showing(reader, 2, 1));
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide.isShowing());
        // A touch down on the guide's middle view dismisses it.
        long now = SystemClock.uptimeMillis();
        guide.getContentView().findViewById(R.id.read_guide_middle)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(guide.isShowing());

        // Every run on the page is scanned, and the last one carrying a link is kept.
        TextRun link = null;
        for (TextLine line : page(reader).getLines()) {
            for (int i = 0; i < line.getRunCount(); i++) {
                if (line.getRun(i).getLink() != null) {
                    link = line.getRun(i);
                }
            }
        }
        // Tapping the run's horizontal middle, a little below its y, opens the browser on the
        // book's cover page URL.
        tap(reader, link.getX() + link.getWidth() / 2, link.getY() + 20);
        assertEquals(AppUtils.getBaseUrl() + "html/cover/1004", nextBrowser().getStringExtra("url"));
        tap(reader, 300, 400);
        await(showing(reader, 2, 2));
        // On page 2 a tap at (60, 100) hits a picture, which opens by its image URL. The centre
        // pixel differing from a corner pixel shows the picture was drawn.
        tap(reader, 60, 100);
        assertEquals(AppUtils.getBaseUrl() + "cover/1004.png", nextBrowser().getStringExtra("url"));
        assertNotEquals(reader.getPageView().currentPageBitmap.getPixel(160, 235),
                reader.getPageView().currentPageBitmap.getPixel(5, 5));

        // The reopened reader shows no guide after two seconds, because the first showing recorded
        // it.
        reader.finish();
        openFromShelf();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aChapterTextGivesBackItsContent() {
        // ChapterText returns exactly the string it was built with.
        assertEquals("第1章 Library Day", new ChapterText("第1章 Library Day").getText());
    }

    @Test
    public void withNoNetworkAtAllCachedChaptersShowAndReadingGoesOn() throws Exception {
        // The settings ask for five chapters to be cached, so opening chapter 1 also caches
        // chapter 2.
        BookSettingInfo settings = PrefUtils.getReadSettings();
        settings.setCachingChapterNum(5);
        PrefUtils.saveReadSettings(settings);
        shelve("1001", 1, 0);
        BookActivity reader = openFromShelf();
        await(showing(reader, 1, 1));
        await(() -> ChapterCacheUtils.isChapterCached("1001", 2));
        reader.finish();
        // With no active network and a broken base URL, the reopened reader still shows chapter 1.
        // Two taps then reach chapter 2 from the cache alone.
        shadowOf((ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PrefUtils.putString(AppUtils.BASE_URL_KEY, "http://127.0.0.1:1/");
        BookActivity again = openFromShelf();
        await(showing(again, 1, 1));
        tap(again, 300, 400);
        tap(again, 300, 400);
        await(showing(again, 2, 1));
    }
}
