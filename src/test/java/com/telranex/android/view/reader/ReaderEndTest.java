/*
 * Exercises the book reader against the stub server through AppHost: a red packet that appears
 * after a long stretch of reading, the more menu's actions, and the end-of-book screen. Each test
 * opens book 1001 from the shelf and drives real view clicks. It then reads results back from
 * started intents, Robolectric's latest dialog or popup window, and the server's recorded state.
 * Timed behaviour runs in virtual time because the main looper is advanced explicitly.
 */
package com.telranex.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.AppHost;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.retrofit.ApiServices;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.view.bookstore.BookInfoActivity;
import com.telranex.android.view.browser.PopBrowserActivity;
import com.telranex.android.view.customControls.SharePopupWindow;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The page reader's red packets, the end page of a book and the more menu's actions. */
@RunWith(RobolectricTestRunner.class)
public class ReaderEndTest {

    /**
     * First waits until the reader has scheduled a packet time and stored a packet for book 1001.
     * Only then is the server told this user read for a long time and the reader moved to chapter
     * 2, so the later clock jump has a pending packet to deliver.
     */
    @Test
    public void aRedPacketComesAfterReadingAWhileAndOpensIntoCoupons() throws Exception {
        BookActivity reader = AppHost.openShelfBook("1001");
        AppHost.waitFor(() -> reader.nextRedPaperTime > 0 && reader.redPaperStore.getRedPaper("1001") != null);
        AppHost.server().reading.readLong(ApplicationData.instance.getUserInfo().getUsername());
        reader.loadNextChapter(true);
        AppHost.waitFor(() -> reader.getReadState().getCurrentPage().getChapter().getChapterNum() == 2);
        // Advances the main looper by eleven minutes of virtual time, so callbacks delayed on it
        // run now instead of in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        // The dialog is polled for its start button rather than taken at once, because the latest
        // dialog may not yet be the packet dialog.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_startnow) != null);
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(packet.isShowing());
        // Tapping start opens the packet. The count text stays empty until the opened result
        // arrives, hence the wait for a non-empty count before comparing it to 5 coupons.
        packet.findViewById(R.id.bt_startnow).performClick();
        TextView count = (TextView) packet.findViewById(R.id.tv_redpaper_count);
        AppHost.waitFor(() -> count.length() > 0);
        assertEquals("5书券", count.getText().toString());
        assertEquals("阅读红包", ((TextView) packet.findViewById(R.id.tv_redpaper_type)).getText().toString());
        assertNotNull(((ImageView) packet.findViewById(R.id.iv_center)).getDrawable());
    }

    /** Opens the reader's more menu and taps one of its entries. */
    private static void moreMenu(BookActivity reader, int entry) {
        // showMenu(false) shows the menu bar as a dialog, and its more button opens a popup. The
        // entry is then looked up in whichever popup window the application showed last, so
        // nothing may open another popup in between.
        reader.getMenuController().showMenu(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.book_menubar_top_layout_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    /**
     * One long flow that shares a single reader. It covers an error report, share and detail from
     * the more menu, then a comment posted to the server, and finally a jump to the last chapter
     * so that paging on opens the end page. Later steps rely on the user name read at the start
     * and on the comment posted midway.
     */
    @Test
    public void theMoreMenuReportsSharesAndOpensDetailAndTheBooksEndShowsAuthorAndReviewsAndAwardsAPacket() throws Exception {
        BookActivity reader = AppHost.openShelfBook("1001");
        String user = ApplicationData.instance.getUserInfo().getUsername();
        moreMenu(reader, R.id.book_menubar_top_more_chapterError);
        ChapterErrorActivity report = (ChapterErrorActivity) AppHost.start(shadowOf(reader).getNextStartedActivity());
        report.findViewById(R.id.chapter_error_type_typo).performClick();
        report.findViewById(R.id.chapter_error_submit).performClick();
        AppHost.waitFor(report::isFinishing);
        // The server keeps each report as one string: user name, book id, chapter id and the
        // chosen error type, each followed by a space. Changing which fields are sent, or their
        // order, breaks this match.
        assertTrue(AppHost.server().reading.getErrorReports().contains(user + " 1001 1001001 错别字 "));

        moreMenu(reader, R.id.book_menubar_top_more_share);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The instanceof check comes first, so a plain popup fails the assertion before isShowing
        // is ever consulted.
        assertTrue(share instanceof SharePopupWindow && share.isShowing());
        moreMenu(reader, R.id.book_menubar_top_more_bookdetail);
        Intent detail = shadowOf(reader).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("bookId"));

        // The comment is posted straight through the API before the end page opens. The end page's
        // thread list is then expected to show it as its first item, as user name, full-width
        // colon, text.
        new RequestBuilder().create(ApiServices.CommentApi.class).addComment("1001", "结尾很温暖").execute();
        // Jumping to chapter 3 and then asking for the next chapter is what starts
        // BookEndInfoActivity, so this flow needs chapter 3 to be the book's last.
        reader.loadChapter(3, "", 0, true, false);
        AppHost.waitFor(() -> reader.getReadState().getCurrentPage().getChapter().getChapterNum() == 3);
        reader.loadNextChapter(true);
        BookEndInfoActivity end = (BookEndInfoActivity) AppHost.start(shadowOf(reader).getNextStartedActivity());
        ListView threads = (ListView) end.findViewById(R.id.book_end_community);
        AppHost.waitFor(() -> threads.getAdapter() != null);
        List<String> texts = AppHost.visibleTexts(end);
        // The review heading must carry the thread adapter's item count in parentheses, so heading
        // and list stay in step. The text list is printed as the failure message.
        assertTrue(texts.toString(), texts.contains("《山间小记》全书完 · 林知远") && texts.contains("雨天的书")
                && texts.contains("书评（" + threads.getAdapter().getCount() + "）"));
        assertEquals(user + "：结尾很温暖", threads.getAdapter().getItem(0));
        ((ListView) end.findViewById(R.id.book_end_author_books)).performItemClick(null, 0, 0);
        Intent authorBook = shadowOf(end).getNextStartedActivity();
        assertEquals("1005", authorBook.getStringExtra("bookId"));
        BookInfoActivity authorBookDetail = (BookInfoActivity) AppHost.start(authorBook);
        AppHost.await(() -> AppHost.visibleTexts(authorBookDetail).contains("雨天的书"));
        threads.performItemClick(null, 0, 0);
        Intent thread = shadowOf(end).getNextStartedActivity();
        assertEquals(PopBrowserActivity.class.getName(), thread.getComponent().getClassName());
        // Thread taps go to the in-app browser with a comment page for this book, not to a native
        // screen.
        assertTrue(thread.getStringExtra("url").contains("html/comment?bookId=1001"));
        end.findViewById(R.id.book_end_reward).performClick();
        assertTrue(shadowOf(end).getNextStartedActivity().getStringExtra("url").endsWith("reader/tip?bookId=1001"));
        assertEquals(View.GONE, end.findViewById(R.id.book_end_status).getVisibility());
        // finishing the book awarded a red packet in the reader
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_startnow) != null);
        Dialog award = ShadowDialog.getLatestDialog();
        award.findViewById(R.id.bt_startnow).performClick();
        TextView coupons = (TextView) award.findViewById(R.id.tv_redpaper_count);
        AppHost.waitFor(() -> coupons.length() > 0);
        // Count and type are joined with a space, so one assertion checks both: a 20-coupon packet
        // of the book-finished kind.
        assertEquals("20书券 完本红包", coupons.getText() + " " + ((TextView) award.findViewById(R.id.tv_redpaper_type)).getText());
    }
}
