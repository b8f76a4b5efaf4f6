/*
 * Tests the local-text reader with a 30-paragraph file that is written to the cache directory, put
 * on a freshly reset shelf and opened the way a tap on the shelf opens it. Single touch-up events
 * drive it: near the right edge they turn forward, near the left edge back, and in the middle they
 * open the menu dialog. That dialog leads to bookmarks, the seek bar, brightness, theme, settings,
 * speech, the sleep timer and auto scroll. Many effects are posted to the main looper, so steps
 * idle it, and the timer tests move its clock with idleFor instead of waiting. Settings, offsets
 * and bookmarks are read back from preferences, the database and the shelf to show that they
 * persist.
 */
package com.telranex.android.view.readbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.iflytek.cloud.SpeechSynthesizer;
import com.telranex.android.AppHost;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.database.BookMarkDao;
import com.telranex.android.common.database.SpeakerDao;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.common.utils.ThemeColors;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.BookSettingInfo;
import com.telranex.android.view.TDMainActivity;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.reader.ReadGuidePopup;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyBookActivityTest {
    /**
     * Built once and written to the file before every test, so every test sees the same text.
     */
    private static final String TEXT = text();
    /**
     * The file's absolute path, also used as the book id on the shelf and in bookmark queries.
     */
    private String path;
    /**
     * Holds the controller of the latest open, so a test can pause, stop and destroy the reader to
     * close it fully before reopening.
     */
    private ActivityController<MyBookActivity> controller;

    /** Paragraphs of different lengths. */
    private static String text() {
        // Paragraph i repeats the sentence 1 + (i % 6) * 4 times, so lengths cycle through 1, 5,
        // 9, 13, 17 and 21 repeats (e.g. paragraph 7 has 7 % 6 = 1, giving 5). With a newline
        // after each paragraph, pages break both inside paragraphs and between them.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            text.append("第").append(i).append("段，").append("山间的雨声落在屋檐上。".repeat(1 + i % 6 * 4)).append('\n');
        }
        return text.toString();
    }

    /**
     * The guide flag is set so the reading-guide popup stays hidden; the guide test clears it
     * again.
     */
    @Before
    public void localBookOnTheShelf() throws Exception {
        AppHost.server();
        AppHost.restartDatabase();
        BookshelfManager.getInstance().reset();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "local-book.txt");
        Files.writeString(file.toPath(), TEXT);
        path = file.getAbsolutePath();
        PrefUtils.putBoolean("localReadGuideShown", true);
    }

    /** Opens the book as a tap on it on the shelf does. */
    private MyBookActivity open() throws Exception {
        // The shelf's first book is the one opened, so the tests rely on this file being at index
        // 0. The home screen is built so openBook can start the reader from it; its started intent
        // builds the reader, and idling the looper lets posted layout and paging finish.
        BookInfo book = new BookInfo();
        book.setBookId(path);
        book.setBookName("local-book.txt");
        BookshelfManager.getInstance().addBook(book);
        Activity home = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        BookshelfManager.getInstance().openBook(BookshelfManager.getInstance().getBooks().get(0));
        controller = Robolectric.buildActivity(MyBookActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String page(Activity reader) {
        return ((TextView) reader.findViewById(R.id.my_book_page)).getText().toString();
    }

    /**
     * The character offset in TEXT where the shown page starts: after one forward turn it equals
     * the first page's length.
     */
    private static int offset(MyBookActivity reader) {
        return reader.getPageController().getCurrentOffset();
    }

    /**
     * Sends only an up event at y 10, so the reader is expected to act on the up alone; x picks
     * the action, 5 px from the right edge turning forward and 5 px from the left edge going back.
     */
    private static void tap(MyBookActivity reader, float x) {
        reader.findViewById(R.id.my_book_page).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the menu (a tap in the middle) and returns the view with the id in it. */
    private static View menu(MyBookActivity reader, int id) {
        // The menu opens as a dialog, so the id is looked up in the latest dialog.
        tap(reader, reader.getDisplayInfo().screenWidth / 2f);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The view with the id in the newest window (popups included). */
    private static <T extends View> T window(int id) {
        // Popups such as the brightness and speak bars are separate windows, so every window is
        // searched, newest first. The cast is unchecked, so a view of the wrong type fails at the
        // caller; with no match the method returns null.
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View found = views.get(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }

    /** Turns through the whole book; each page's lines fit the page view. */
    private static List<String> pages(MyBookActivity reader) {
        TextView view = reader.findViewById(R.id.my_book_page);
        List<String> pages = new ArrayList<>();
        while (true) {
            pages.add(page(reader));
            android.text.Layout lines = view.getLayout();
            // The line holding the last character must end within the text area, e.g. a 1000 px
            // view with 40 px padding above and below allows a bottom of up to 920; Math.max keeps
            // the offset at 0 for an empty page, where length() - 1 would be -1.
            int bottom = lines.getLineBottom(lines.getLineForOffset(Math.max(0, view.length() - 1)));
            assertTrue(bottom <= view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom());
            // The last page is added and checked before the loop ends, so the list holds every
            // page once.
            if (!reader.getPageController().hasNextPage()) {
                return pages;
            }
            tap(reader, reader.getDisplayInfo().screenWidth - 5);
        }
    }

    @Test
    public void pagesHoldTheLinesThatFitAndALargerFontGivesMorePagesWithNothingLostOrRepeated() throws Exception {
        MyBookActivity reader = open();
        List<String> pages = pages(reader);
        // The pages joined back together must give TEXT exactly, so no character is dropped or
        // shown twice at a page break.
        assertEquals(TEXT, String.join("", pages));
        List<String> back = new ArrayList<>();
        // Going back from the last page prepends each page reached; the walk back stops at offset
        // 0 and never adds the last page, so it must match every page but the last.
        while (offset(reader) > 0) {
            tap(reader, 5);
            back.add(0, page(reader));
        }
        assertEquals(pages.subList(0, pages.size() - 1), back);

        // The font grows by 8 and is saved before reopening, so the new reader paginates with it;
        // the same text must then take more pages.
        BookSettingInfo settings = PrefUtils.getReadSettings();
        settings.setFontSize(settings.getFontSize() + 8);
        PrefUtils.saveReadSettings(settings);
        List<String> larger = pages(open());
        assertEquals(TEXT, String.join("", larger));
        assertTrue(larger.size() > pages.size());
    }

    @Test
    public void opensTheTextTurnsPagesAndTheMenuSeekBarMovesThroughTheBook() throws Exception {
        MyBookActivity reader = open();
        assertTrue(TEXT.startsWith(page(reader)));
        int end = page(reader).length();
        tap(reader, reader.getDisplayInfo().screenWidth - 5);
        assertEquals(end, offset(reader));

        SeekBar bar = (SeekBar) menu(reader, R.id.dialog_jump_layout_seekbar);
        // The bar runs from 0 to 10000 and marks the end of the current page: e.g. pages of 300
        // and 280 characters in a 12000-character text give (int) (10000 * 580 / 12000) = 483.
        assertEquals((int) (10000f * (end + page(reader).length()) / TEXT.length()), bar.getProgress());
        bar.setProgress(9000);
        // setProgress does not call onStopTrackingTouch, so the listener is invoked by hand to
        // make the jump.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // E.g. a 12000-character text gives 10800, which has to fall inside the page shown after
        // the jump.
        int at = (int) (TEXT.length() * 0.9f);
        assertTrue(offset(reader) <= at && at < offset(reader) + page(reader).length());
    }

    @Test
    public void bookmarksAreAddedListedJumpedToAndDeletedAndPersist() throws Exception {
        MyBookActivity reader = open();
        // The bookmark button marks the current page and shows the mark view; after one turn a
        // second mark goes on the next page.
        menu(reader, R.id.book_menubar_top_layout_mk).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.my_book_mark).getVisibility());
        tap(reader, reader.getDisplayInfo().screenWidth - 5);
        int second = offset(reader);
        menu(reader, R.id.book_menubar_top_layout_mk).performClick();
        // Restarting the database before the query shows that both marks reached storage; the
        // range 0 to TEXT.length() covers the whole book.
        AppHost.restartDatabase();
        assertEquals(2, new BookMarkDao().queryBookMarks(path, 0, TEXT.length()).size());

        reader.findViewById(R.id.my_book_marks).performClick();
        // Item 0 is the first page's mark; after jumping there, the bookmark button removes that
        // mark and hides the mark view.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(0, offset(reader));
        menu(reader, R.id.book_menubar_top_layout_mk).performClick();
        assertEquals(View.GONE, reader.findViewById(R.id.my_book_mark).getVisibility());

        reader.findViewById(R.id.my_book_marks).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, list.getCount());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The one remaining item is the second page's mark, which jumps back to the second page; a
        // long press on it then deletes it, leaving none stored.
        assertEquals(second, offset(reader));
        reader.findViewById(R.id.my_book_marks).performClick();
        list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertTrue(new BookMarkDao().queryBookMarks(path, 0, TEXT.length()).isEmpty());
    }

    @Test
    public void closingKeepsThePageOffsetOnTheShelfAndReopeningShowsThatPage() throws Exception {
        MyBookActivity reader = open();
        tap(reader, reader.getDisplayInfo().screenWidth - 5);
        tap(reader, reader.getDisplayInfo().screenWidth - 5);
        int place = offset(reader);
        String shown = page(reader);
        menu(reader, R.id.book_menubar_top_layout_back).performClick();
        assertTrue(reader.isFinishing());
        // The rest of the lifecycle runs so the reader's closing path completes before the shelf
        // is read back.
        controller.pause().stop().destroy();

        // The database is restarted and the shelf reset so the offset is read from storage; it is
        // kept in the shelf book's chapter info, and reopening shows the same page.
        AppHost.restartDatabase();
        BookshelfManager.getInstance().reset();
        assertEquals(place, BookshelfManager.getInstance().getBooks().get(0).getChapterInfo().getBookOffset());
        MyBookActivity again = open();
        assertEquals(place, offset(again));
        assertEquals(shown, page(again));
    }
    @Test
    public void brightnessThemeAndSettingsAreAppliedAndKept() throws Exception {
        MyBookActivity reader = open();
        menu(reader, R.id.book_menubar_bottom_layout_ib_0).performClick();
        SeekBar brightness = window(R.id.dialog_brightness_layout_sb);
        // Progress 45 is expected to give a window brightness of 0.5 and a stored brightness of
        // 50.
        brightness.setProgress(45);
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        assertEquals(0.5f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        ((android.view.ViewGroup) reader.menuManager.themePopup.getContentView()).getChildAt(3).performClick();
        // Theme child 3 sets the page background to the first colour of theme row 3 and stores
        // theme 3.
        assertEquals(ThemeColors.colors[3][0], ((ColorDrawable) reader.findViewById(R.id.my_book_page).getBackground()).getColor());

        menu(reader, R.id.book_menubar_bottom_layout_ib_1).performClick();
        // The settings dialog's root is reached through its reset button, so all its toggles can
        // be found from there.
        View settings = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_setting_layout_btn_reset).getRootView();
        settings.findViewById(R.id.dialog_setting_layout_btn_fullscreen).performClick();
        settings.findViewById(R.id.dialog_setting_layout_btn_volume).performClick();
        settings.findViewById(R.id.dialog_setting_layout_btn_left_flippage_mode).performClick();
        int end = page(reader).length();
        // With volume flipping on, volume down turns forward one page; with left flip mode on, a
        // tap at the left edge now turns forward too.
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(end, offset(reader));
        tap(reader, 5);
        assertTrue(offset(reader) > end);
        BookSettingInfo kept = PrefUtils.getReadSettings();
        // All three toggles, the theme and the brightness are read back from preferences;
        // following the system brightness must be off.
        assertTrue(kept.isStatebar() && kept.isFlipVolume() && kept.isLeftFlipPageMode());
        assertEquals(3, kept.getTheme());
        assertEquals(50, kept.getBrightness());
        assertFalse(kept.isCheckFollowSystem());

        // Reset turns all three toggles off again.
        settings.findViewById(R.id.dialog_setting_layout_btn_reset).performClick();
        kept = PrefUtils.getReadSettings();
        assertFalse(kept.isStatebar() || kept.isFlipVolume() || kept.isLeftFlipPageMode());
    }

    /**
     * Makes a connected network of the given type the active one, so the reader sees mobile data
     * or Wi-Fi.
     */
    private static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void theSpeakerReadsEachPageAloudAndTurnsOnAndTheExitStopsIt() throws Exception {
        MyBookActivity reader = open();
        // On mobile data, starting to speak stores no speaker entry and reads the current page's
        // text.
        network(ConnectivityManager.TYPE_MOBILE);
        menu(reader, R.id.book_menubar_top_layout_speaker).performClick();
        assertTrue(new SpeakerDao().queryAll().isEmpty());
        String first = page(reader);
        assertEquals(first, reader.speakingText);
        // Waiting the page length times the per-character time, plus 10 ms, lets speech finish the
        // page, turn to the next one and start reading it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(first.length() * SpeechSynthesizer.SPEAK_MS_PER_CHAR + 10));
        assertEquals(first.length(), offset(reader));
        assertEquals(page(reader), reader.speakingText);

        window(R.id.book_speakbar_exit_speak).performClick();
        assertFalse(reader.speaking);
        // After exit, five minutes of idle clock must leave the offset unchanged, so no speaking
        // continues in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(first.length(), offset(reader));

        // On Wi-Fi, starting to speak stores a speaker with id "1" and requests media/readPlug.zip
        // from the server while speaking goes on.
        network(ConnectivityManager.TYPE_WIFI);
        menu(reader, R.id.book_menubar_top_layout_speaker).performClick();
        assertEquals("1", new SpeakerDao().queryAll().get(0).getID());
        ReplacementServer server = AppHost.server();
        AppHost.await(() -> server.getRequestLog().contains("media/readPlug.zip"));
        assertTrue(reader.speaking);
    }

    @Test
    public void theSleepTimerStopsListeningWhenItRunsOut() throws Exception {
        BookSettingInfo settings = PrefUtils.getReadSettings();
        // Speed 1 is saved before opening so the reader uses it for this session.
        settings.setSpeakSpeed(1);
        PrefUtils.saveReadSettings(settings);
        MyBookActivity reader = open();
        menu(reader, R.id.book_menubar_top_layout_speaker).performClick();
        assertTrue(reader.speaking);
        // With the 15-minute timer, the remaining time reads 5:00 after 10 minutes while speaking
        // goes on; after 5 more minutes speaking stops and the remaining time is 0.
        window(R.id.book_speakbar_time_15).performClick();
        TextView remain = window(R.id.book_speakbar_speak_remain_time);
        assertNotNull(remain);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(reader.speaking);
        assertEquals("5:00", remain.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertFalse(reader.speaking);
        assertEquals(0, reader.menuManager.getRemainTime());
        int at = offset(reader);
        // Thirty more minutes must not move the offset, so no page turns after the timer stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals(at, offset(reader));
    }

    @Test
    public void autoScrollTurnsPagesAtASteadyPaceUntilATapOrTheMenuStopsIt() throws Exception {
        MyBookActivity reader = open();
        int end = page(reader).length();
        menu(reader, R.id.mylauout_autoscroll).performClick();
        assertTrue(reader.menuManager.isAutoScrolling());
        // Each interval turns one page, so the offset adds up the page lengths: e.g. pages of 300
        // and 280 characters give 300 and then 580.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MyBookActivity.AUTO_SCROLL_INTERVAL));
        assertEquals(end, offset(reader));
        end += page(reader).length();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MyBookActivity.AUTO_SCROLL_INTERVAL));
        assertEquals(end, offset(reader));
        // A tap stops auto scroll, and a minute of idle clock leaves the offset where it was.
        tap(reader, reader.getDisplayInfo().screenWidth - 5);
        assertFalse(reader.menuManager.isAutoScrolling());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(end, offset(reader));

        menu(reader, R.id.mylauout_autoscroll).performClick();
        // Auto scroll is restarted, then showMenu(true) reopens the menu, whose auto-scroll button
        // must stop it as well.
        reader.menuManager.showMenu(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.mylauout_autoscroll).performClick();
        assertFalse(reader.menuManager.isAutoScrolling());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(end, offset(reader));
    }

    @Test
    public void theFirstLocalBookShowsTheReadingGuideOnceAndClosingItGoesOnReading() throws Exception {
        // With the flag cleared, opening the reader shows the guide popup; a touch-down in its
        // middle area closes it, and reading goes on.
        PrefUtils.putBoolean("localReadGuideShown", false);
        MyBookActivity reader = open();
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide instanceof ReadGuidePopup && guide.isShowing());
        guide.getContentView().findViewById(R.id.read_guide_middle).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(guide.isShowing());
        tap(reader, reader.getDisplayInfo().screenWidth - 5);
        assertTrue(offset(reader) > 0);

        controller.pause().stop().destroy();
        open();
        // After a full close and reopen, the latest popup is still the old guide, so the guide is
        // not shown a second time.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == guide);
    }

    @Test
    public void aRedPacketComesAfterReadingAWhileAndOpensIntoCouponsOnce() throws Exception {
        // The login must finish first, so the reader has a session before it starts the red-packet
        // timer.
        Activity home = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        new UserTaskManager().checkLoginState(home, null);
        AppHost.waitFor(() -> !ApplicationData.instance.getUserInfo().getSessionId().isEmpty());
        MyBookActivity reader = open();
        AppHost.await(() -> reader.nextRedPaperTime > 0);
        // The stub server's reading record is updated for the user before the main looper's clock
        // moves on 11 minutes; the red-packet dialog must then show its start button.
        AppHost.server().reading.readLong(ApplicationData.instance.getUserInfo().getUsername());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        AppHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_startnow) != null);
        Dialog packet = ShadowDialog.getLatestDialog();
        // The first tap opens the packet and shows a count and type of "5书券 阅读红包"; a second tap
        // must replace the count with the already-claimed-or-expired text.
        packet.findViewById(R.id.bt_startnow).performClick();
        TextView count = (TextView) packet.findViewById(R.id.tv_redpaper_count);
        AppHost.await(() -> count.length() > 0);
        assertEquals("5书券 阅读红包", count.getText() + " " + ((TextView) packet.findViewById(R.id.tv_redpaper_type)).getText());
        packet.findViewById(R.id.bt_startnow).performClick();
        AppHost.waitFor(() -> !count.getText().toString().startsWith("5"));
        assertEquals("红包已领取或已过期", count.getText().toString());
    }
}
