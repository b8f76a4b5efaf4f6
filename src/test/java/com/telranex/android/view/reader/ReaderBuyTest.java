/*
 * Robolectric tests of paid chapters in the page reader. Chapters and books are opened through
 * reader.loadChapter and reader.openBook. Each helper waits until the loading and permission-check
 * flags are both down before the lock page is touched. Lock page buttons are found by reflection
 * on BookPageView fields and tapped at their centres. person() registers and logs in a fresh
 * account with no coins; the server's credit and purchases hooks then add coins, a library card or
 * a free period, which finally blocks reset.
 */
package com.telranex.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telranex.android.AppHost.await;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.AppHost;
import com.telranex.android.common.callback.ApiService;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.database.BookDao;
import com.telranex.android.common.database.ChapterDao;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.model.RegisterLoginInfo;
import com.telranex.android.view.account.LoginTipActivity;
import com.telranex.android.view.bookstore.BookInfoActivity;
import com.telranex.android.view.dialog.BatchBuyDialog;
import com.telranex.android.view.dialog.ChapterBuyDialog;
import com.telranex.android.view.reader.view.BookPageView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/** The page reader's paid chapters: the lock page, buying with coins, batch and auto-buy, the library card, free periods. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderBuyTest {
    /**
     * Set in each test, either from AppHost.openShelfBook or from the reader the test started.
     */
    private BookActivity reader;

    private ChapterInfo chapter() {
        // Chapter of the page now shown; the read state must already exist.
        return reader.getReadState().getCurrentPage().getChapter();
    }

    private void open(int chapterNum, boolean toLastPage) throws InterruptedException {
        reader.loadChapter(chapterNum, "", 0, false, toLastPage);
        // The pending chapter is also checked, so the wait cannot pass on the page shown before
        // the load began.
        await(() -> reader.getReadState().getPendingChapter().getChapterNum() == chapterNum && !reader.isChapterLoading
                && !reader.isCheckingPermission && chapter().getChapterNum() == chapterNum);
    }

    private void openBook(String bookId, int chapterNum) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putInt("chapterNum", chapterNum);
        reader.openBook(bundle);
        // The book id is compared too, because chapter numbers repeat across books.
        await(() -> reader.getReadState().getCurrentPage() != null && bookId.equals(chapter().getBookID()) && chapter().getChapterNum() == chapterNum && !reader.isChapterLoading);
    }

    /** Taps the lock page's button (a field of the page view) at its middle. */
    private void tap(String button) throws Exception {
        Field field = BookPageView.class.getDeclaredField(button);
        field.setAccessible(true);
        Object area = field.get(reader.getPageView());
        // The field holds either a Drawable, whose integer bounds are used, or a RectF; any other
        // type fails the cast.
        RectF rect = area instanceof Drawable ? new RectF(((Drawable) area).getBounds()) : (RectF) area;
        // A down and an up at the same centre make a tap. The 500 ms idle lets its handling begin.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            reader.getPageView().onTouchEvent(MotionEvent.obtain(now, now, action, rect.centerX(), rect.centerY(), 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Logs in with a new account of a person (no coins); its name. */
    private String person() throws Exception {
        // nanoTime keeps each account name unique within a run.
        String name = "buyer" + System.nanoTime();
        new ApiService().post("user/register", RegisterLoginInfo.class, "account", name, "password", "pw-123");
        Object[] done = new Object[1];
        // The one-slot array lets the lambda store the result. The await ends once any result
        // arrives, whether or not login succeeded.
        new UserTaskManager().login(reader, name, "pw-123", "login", result -> done[0] = result);
        await(() -> done[0] != null);
        return name;
    }

    private Dialog latestDialog(Class<?> type) throws InterruptedException {
        // The dialog may only appear after a request returns, so this waits until the newest
        // dialog is of the given type.
        await(() -> type.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    private static ViewGroup options(Dialog dialog) throws InterruptedException {
        ViewGroup options = dialog.findViewById(R.id.recharge_dialog_options);
        // The options are filled asynchronously, so this waits for the first child.
        await(() -> options.getChildCount() > 0);
        return options;
    }

    @Test
    public void aPaidChapterLocksAndStaysLockedWithoutLoginOrPayment() throws Exception {
        reader = AppHost.openShelfBook("1001");
        // With nobody logged in, chapter 3 of 1001 is paid: type 2, price "20" and account coins
        // "0". The buy tap leads to LoginTipActivity.
        open(3, false);
        assertEquals(2, chapter().getChapterType());
        assertEquals("20", chapter().getPrice());
        assertEquals("0", chapter().getAccountJindou());
        tap("buyChapterRect");
        assertEquals(LoginTipActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());

        person();
        // After logging in with zero coins, needRecharge is 1 and the buy dialog shows the price
        // and recharge options.
        open(3, false);
        assertEquals(1, chapter().getNeedRecharge());
        tap("buyChapterRect");
        Dialog buy = latestDialog(ChapterBuyDialog.class);
        assertTrue(((TextView) buy.findViewById(R.id.recharge_dialog_title)).getText().toString().contains("本章价格：20书币"));
        // The first option starts another activity. Once that is run through AppHost.start, the
        // dialog closes with the pay_user_cancel toast.
        options(buy).getChildAt(0).performClick();
        await(() -> shadowOf(reader).peekNextStartedActivity() != null);
        AppHost.start(shadowOf(reader).getNextStartedActivity());
        await(() -> !buy.isShowing() && !reader.isChapterLoading);
        assertEquals(reader.getString(R.string.pay_user_cancel), ShadowToast.getTextOfLatestToast());
        // After the cancelled payment, the reloaded chapter is still type 2.
        open(3, false);
        assertEquals(2, chapter().getChapterType());
    }

    @Test
    public void creditedCoinsBuyOneChapterSeveralAtOnceAndTheNextOnTurning() throws Exception {
        reader = AppHost.openShelfBook("1001");
        ReplacementServer server = AppHost.server();
        // 60 coins are credited. Chapter 3 costs 20, leaving 40 in book 1004; the two-chapter
        // batch costs 20 more, leaving 20 in book 1003.
        server.credit(person(), 60);
        open(3, false);
        assertEquals("60", chapter().getAccountJindou());
        tap("buyChapterRect");
        await(() -> chapter().getChapterNum() == 3 && chapter().getChapterType() == 0);

        openBook("1004", 20);
        assertEquals("40", chapter().getAccountJindou());
        tap("batchBuyRect");
        ViewGroup options = options(latestDialog(BatchBuyDialog.class));
        assertEquals("购买2章 · 20书币", ((TextView) options.getChildAt(0)).getText().toString());
        options.getChildAt(0).performClick();
        // The batch option unlocks chapter 20 and, as the reload shows, chapter 21 too.
        await(() -> chapter().getChapterNum() == 20 && chapter().getChapterType() == 0);
        open(21, false);
        assertEquals(0, chapter().getChapterType());

        openBook("1003", 3);
        assertEquals("20", chapter().getAccountJindou());
        tap("autoBuyDrawable");
        // Auto-buy is saved per book id.
        assertTrue(PrefUtils.isAutoBuy("1003"));
        // Chapter 2 is opened at its last page. The forward tap moves to chapter 3, which ends up
        // unlocked and cached.
        open(2, true);
        long now = SystemClock.uptimeMillis();
        reader.getPageView().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
        reader.getPageView().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> chapter().getChapterNum() == 3 && chapter().getChapterType() == 0);
        assertTrue(ChapterCacheUtils.isChapterCached("1003", 3));
    }

    @Test
    public void aLibraryCardBorrowsTheBookAndAnEndedFreePeriodLocksAgain() throws Exception {
        reader = AppHost.openShelfBook("1003");
        ReplacementServer server = AppHost.server();
        String name = person();
        open(3, false);
        // Without a card, borrowing opens the card offer, which is closed.
        tap("borrowRect");
        Dialog offer = latestDialog(com.telranex.android.view.dialog.BorrowCardBuyDialog.class);
        offer.findViewById(R.id.borrow_card_close).performClick();
        // Once the card is given, borrowing unlocks chapter 3: the book is marked borrowed and the
        // lock layout hides.
        server.purchases.giveLibraryCard(name, 30);
        tap("borrowRect");
        await(() -> chapter().getChapterNum() == 3 && chapter().getChapterType() == 0 && !reader.isCheckingPermission);
        assertEquals(1, reader.getReadState().getBookInfo().getIsBorrowed());
        assertEquals(View.GONE, reader.lockLayout.getVisibility());

        // With a free period ending an hour (3,600,000 ms) ahead, chapter 3 of 1002 is readable
        // and cached.
        server.purchases.setFreePeriod("1002", 3, System.currentTimeMillis() + 3600000);
        try {
            openBook("1002", 3);
            await(() -> chapter().getChapterType() == 0 && ChapterCacheUtils.isChapterCached("1002", 3) && !reader.isCheckingPermission);
            assertEquals(View.GONE, reader.lockLayout.getVisibility());
            // With a period that ended a second ago, reopening shows the lock and free-expired
            // layouts and removes the cached chapter.
            server.purchases.setFreePeriod("1002", 3, System.currentTimeMillis() - 1000);
            openBook("1002", 3);
            await(() -> !reader.isCheckingPermission);
            assertEquals(View.VISIBLE, reader.lockLayout.getVisibility());
            assertEquals(View.VISIBLE, reader.freeExpiredLayout.getVisibility());
            assertFalse(ChapterCacheUtils.isChapterCached("1002", 3));
        } finally {
            // Runs even when an assertion fails, so later tests start with the period at 0.
            server.purchases.setFreePeriod("1002", 3, 0);
        }
    }

    @Test
    public void aBookNotOnTheShelfOpensWithAFreshChapterListAndItsFreeEndPageGoesOnToTheLockPage() throws Exception {
        AppHost.openShelfBook("1003");
        // A stale catalogue row for book 1002 is stored. The reader opened from the detail page
        // must replace it.
        ChapterInfo stale = new ChapterInfo();
        stale.setBookID("1002");
        stale.setChapterId("1002001");
        stale.setChapterNum(1);
        stale.setChapterName("旧目录");
        new ChapterDao().insertChapters(Collections.singletonList(stale), true);
        ReplacementServer server = AppHost.server();
        server.purchases.setFreePeriod("1002", 3, System.currentTimeMillis() + 3600000);
        try {
            // The book is opened from the detail page's read button rather than from the shelf.
            BookInfoActivity detail = Robolectric.buildActivity(BookInfoActivity.class,
                    new Intent().putExtra("bookId", "1002")).setup().get();
            detail.findViewById(R.id.book_info_read).performClick();
            reader = (BookActivity) AppHost.start(shadowOf(detail).getNextStartedActivity());
            await(() -> reader.getReadState() != null && reader.getReadState().getCurrentPage() != null && !reader.isChapterLoading);
            // The replaced row name shows a fresh chapter list was fetched. The missing BookDao
            // row shows opening did not shelve the book.
            assertNotEquals("旧目录", new ChapterDao().getChapter("1002", 1).getChapterName());
            assertNull(new BookDao().getBook("1002"));

            // During the free period chapter 3 is cached. After expiry, reopening shows the
            // free-expired layout.
            open(3, false);
            assertTrue(ChapterCacheUtils.isChapterCached("1002", 3));
            server.purchases.setFreePeriod("1002", 3, System.currentTimeMillis() - 1000);
            open(3, false);
            assertEquals(View.VISIBLE, reader.freeExpiredLayout.getVisibility());
            // The continue button shows chapter 3 as a type 2 chapter, with the lock layout
            // hidden.
            reader.findViewById(R.id.reader_free_expired_continue).performClick();
            await(() -> chapter().getChapterType() == 2 && !reader.isChapterLoading);
            assertEquals(View.GONE, reader.lockLayout.getVisibility());
            tap("buyChapterRect"); // the menu that came with the free-end page goes first
            // With nobody logged in, the second buy tap leads to LoginTipActivity.
            tap("buyChapterRect");
            assertEquals(LoginTipActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.purchases.setFreePeriod("1002", 3, 0);
        }
    }
}
