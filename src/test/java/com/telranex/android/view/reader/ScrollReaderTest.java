/*
 * Checks the scroll reader, which shows each cached chapter as a group of line rows in an
 * ExpandableListView fed by an adapter backed by ReaderService. Before each test the vertical
 * effect is stored, ReaderService is bound in-process, and book 1005 is opened; setup waits until
 * chapter 1 has lines. Lines are compared with the stub server's chapter text files. Positions are
 * read through packed group and child positions. Touches, battery broadcasts and drawing to
 * bitmaps drive selection, menus and the clock strip. Robolectric's main looper is idled in
 * virtual time.
 */
package com.telranex.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telranex.android.AppHost.await;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.android.xiusebook.R;
import com.telranex.android.AppHost;
import com.telranex.android.common.callback.ApiService;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookSettingInfo;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.model.RegisterLoginInfo;
import com.telranex.android.view.TDMainActivity;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.dialog.RechargeDialog;
import com.telranex.android.view.reader.layout.ReaderPage;
import com.telranex.android.view.customControls.SharePopupWindow;
import com.telranex.android.view.reader.view.animation.upanddown.BaseView;
import com.telranex.android.view.reader.view.animation.upanddown.BookExpandableAdapter;
import com.telranex.android.view.reader.view.animation.upanddown.Line;
import com.telranex.android.view.reader.view.animation.upanddown.NoNetView;
import com.telranex.android.view.reader.view.animation.upanddown.OrderView;
import com.telranex.android.view.reader.view.animation.upanddown.ReaderInterface;
import com.telranex.android.view.reader.view.animation.upanddown.ReaderService;
import com.telranex.android.view.reader.view.animation.upanddown.ReaderSettings;
import com.telranex.android.view.reader.view.animation.upanddown.SelectionHandleView;
import com.telranex.android.view.reader.view.animation.upanddown.TimeAndBatteryView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The scroll reader (vertical page-turn effect): layout, jumps, settings, selection and the clock strip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScrollReaderTest {
    private BookActivity reader;

    /** Opens book 1005 with the vertical effect; as the device would, the host binds ReaderService in-process. */
    @Before
    public void openBook() throws Exception {
        // The stub server is reached before any settings are saved, so the preferences are written
        // against the host the reader will use.
        AppHost.server();
        BookSettingInfo settings = PrefUtils.getReadSettings();
        settings.setFlipPageModel(2);
        PrefUtils.saveReadSettings(settings);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ReaderService.class);
        // Binds ReaderService to an in-process instance created by Robolectric, so the reader's
        // bindService call connects without a separate process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, ReaderService.class),
                Robolectric.setupService(ReaderService.class).onBind(intent));
        reader = AppHost.openShelfBook("1005");
        await(() -> lines(1) > 0);
    }

    private int lines(int chapter) {
        // Group 1 is the first chapter here. Asking for a chapter the adapter does not hold yet
        // returns 0 rather than going out of range, which lets await poll it safely.
        return reader.scrollAdapter.getGroupCount() > chapter ? reader.scrollAdapter.getChildrenCount(chapter) : 0;
    }

    private Line line(int chapter, int index) {
        return reader.scrollAdapter.getLine(chapter, index);
    }

    private Line firstShown() {
        ExpandableListView list = reader.scrollView;
        long position = list.getExpandableListPosition(list.getFirstVisiblePosition());
        int child = ExpandableListView.getPackedPositionChild(position);
        // For a group header row the packed child is -1, so it is clamped to 0 and the chapter's
        // first line stands for its header.
        return line(ExpandableListView.getPackedPositionGroup(position), Math.max(child, 0));
    }

    private static String chapterText(int num) throws Exception {
        // Reads the stub server's chapter text as UTF-8 from a path relative to the working
        // directory, so tests must run from the project root.
        return new String(Files.readAllBytes(new File("stubs/server/data/text/1005/" + num + ".txt").toPath()),
                StandardCharsets.UTF_8);
    }

    @Test
    public void aChapterScrollsInTheReadersFontWithItsWordsAndTheNextFollowsAtTheBottom() throws Exception {
        ReaderSettings metrics = ReaderSettings.getInstance();
        // The scroll reader's paint uses the stored 18dp font size converted to pixels.
        assertEquals(AppUtils.dip2px(18), (int) metrics.textPaint.getTextSize());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < lines(1); i++) {
            String text = line(1, i).toString();
            int type = reader.scrollAdapter.getChildType(1, i);
            // From these checks: row type 2 is the chapter title, type 3 opens a paragraph with a
            // newline and two ideographic spaces, and type 0 continues one. Other types are
            // skipped.
            if (type == 2) {
                assertEquals("\n第1章 Library Day", text);
            } else if (type == 3 || type == 0) {
                // Paragraph-opening lines use the paragraph line height and the rest the plain
                // line height.
                assertEquals(type == 3 ? metrics.paragraphLineHeight : metrics.lineHeight, line(1, i).height);
                assertTrue(text, type == 0 || text.startsWith("\n\u3000\u3000"));
                String words = text.replace("\n", "").replace("\u3000", "");
                assertTrue(words, chapterText(1).contains(words));
                shown.append(words);
            }
        }
        // With all whitespace removed, the concatenated lines must equal the whole chapter, so
        // wrapping neither drops nor repeats any text.
        assertEquals(chapterText(1).replaceAll("\\s", ""), shown.toString().replace(" ", ""));
        assertTrue(shown.toString().endsWith("see you tomorrow"));
        BaseView row = null;
        for (int i = 0; i < reader.scrollView.getChildCount(); i++) {
            View child = reader.scrollView.getChildAt(i);
            if (child instanceof BaseView && ((BaseView) child).getLine().toString().contains("Lily")) {
                row = (BaseView) child;
            }
        }
        // The drawn row must differ from a fully transparent bitmap of the same size, so text was
        // actually painted.
        Bitmap drawn = draw(row);
        assertFalse(drawn.sameAs(Bitmap.createBitmap(drawn.getWidth(), drawn.getHeight(), Bitmap.Config.ARGB_8888)));

        // Selecting the last row scrolls to the bottom, which has to make the adapter load chapter
        // 2 after chapter 1.
        reader.scrollView.setSelection(reader.scrollView.getCount() - 1);
        await(() -> lines(2) > 0);
        // The second-to-last line of chapter 2 is checked, so its last row is not the final text
        // line.
        assertTrue(line(2, lines(2) - 2).toString().endsWith("喝。"));
    }

    @Test
    public void aLineOfAChapterNoLongerCachedOrAnAdapterWithNoServiceGivesNoLines() throws Exception {
        Line first = line(1, 0);
        ReaderInterface service = reader.scrollAdapter.getService();
        // Setting the same book info again drops the cached lines. A line from before then yields
        // empty lists from the service, and a new adapter without a service returns null.
        reader.scrollAdapter.setBookInfo(reader.scrollAdapter.getBookInfo());
        assertTrue(service.getLinesAround(first, true).isEmpty());
        assertTrue(service.getLinesFrom(first).isEmpty());
        assertNull(new BookExpandableAdapter().getLines(1, 0));
    }

    @Test
    public void aCrashOnAnotherThreadStillReachesTheHandlerTheServiceReplaced() throws Exception {
        // Keeps the runner's handler so it can be put back at the end, because the default handler
        // is global to the JVM and shared with other tests.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] seen = new Throwable[1];
        Thread.UncaughtExceptionHandler process = (thread, ex) -> seen[0] = ex;
        Thread.setDefaultUncaughtExceptionHandler(process);
        ReaderService service = Robolectric.setupService(ReaderService.class);
        // Binding makes the service replace the default handler. A crash on another thread must
        // still reach the handler that was in place before, and destroy must restore that handler.
        service.onBind(new Intent());
        Thread thread = new Thread(() -> { throw new IllegalStateException("crash"); });
        thread.start();
        thread.join();
        assertEquals("crash", seen[0].getMessage());
        service.onDestroy();
        assertEquals(process, Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void aSavedPositionShowsItsLineAndTheReaderComesBack() throws Exception {
        // The offset is a character index into the raw chapter text, so it lines up with the
        // offsets the lines report.
        int offset = chapterText(1).indexOf("八十四天");
        reader.loadChapter(1, "", offset, false, false);
        await(() -> firstShown() != null && firstShown().toString().contains("八"));
        Line shown = firstShown();
        // The line shown first must start at or before the saved offset, so the line that contains
        // the offset is the one on top.
        assertTrue(shown.getStartOffset() <= offset);

        reader.loadChapter(2, "", 0, false, false);
        ExpandableListView list = reader.scrollView;
        // Waits until chapter 2's first line is visible and the top line has changed before going
        // back.
        await(() -> list.getLastVisiblePosition() >= list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0))
                && firstShown() != shown);
        reader.loadChapter(1, "", offset, false, false);
        // == compares identity, so returning must show the very same Line object. This means
        // chapter 1's lines must still be the cached objects.
        await(() -> firstShown() == shown);
    }

    @Test
    public void thePlaceScrolledToIsKeptOnTheShelfAndTheBookReopensAtItsLine() throws Exception {
        ExpandableListView list = reader.scrollView;
        // Chapter 2 is loaded first so that scrolling to the middle of chapter 1 isn't undone by a
        // later load at the bottom.
        list.setSelection(list.getCount() - 1);
        await(() -> lines(2) > 0);
        int middle = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, lines(1) / 2));
        list.setSelection(middle);
        await(() -> list.getFirstVisiblePosition() == middle);
        Line top = firstShown();
        // A key down and up for back finish the reader, which has to save the top line's position.
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(reader.isFinishing());

        // The database and shelf manager are restarted, so the stored chapter and offset are read
        // back from storage rather than from memory.
        AppHost.restartDatabase();
        BookshelfManager.getInstance().reset();
        ChapterInfo kept = BookshelfManager.getInstance().getBooks().get(0).getChapterInfo();
        assertEquals(1, kept.getChapterNum());
        assertEquals(top.getStartOffset(), kept.getBookOffset());
        android.app.Activity home = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) home.findViewById(R.id.shelf_grid)).performItemClick(null, 0, 0);
        // 300 ms of idling lets the shelf's item click start the reader before the intent is
        // taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        reader = (BookActivity) AppHost.start(shadowOf(home).getNextStartedActivity());
        await(() -> reader.scrollView.getChildCount() > 0 && firstShown() != null
                && firstShown().getChapter().getChapterNum() == 1 && firstShown().getStartOffset() == top.getStartOffset());
    }

    @Test
    public void aLargerFontOrLooserSpacingLaysTheCachedChaptersOutAgain() throws Exception {
        int count = lines(1);
        int height = ReaderSettings.getInstance().lineHeight;
        // A tap with no hold opens the menu dialog, whose first bottom button opens the settings
        // panel.
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_UP, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.book_menubar_bottom_layout_ib_1).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < 4; i++) {
            panel.findViewById(R.id.reader_setting_size_up).performClick();
        }
        // Four presses from 18 reach 26dp, two per press, and the cached chapter is laid out again
        // into more lines.
        assertEquals(AppUtils.dip2px(26), (int) ReaderSettings.getInstance().textPaint.getTextSize());
        assertTrue(lines(1) > count);
        count = lines(1);
        panel.findViewById(R.id.reader_setting_space_3).performClick();
        // Wider spacing raises the line height. The first paragraph-opening line is searched for
        // because paragraph lines take their own height, which must match the new setting.
        assertTrue(ReaderSettings.getInstance().lineHeight > height);
        int first = 0;
        while (reader.scrollAdapter.getChildType(1, first) != 3) {
            first++;
        }
        assertEquals(ReaderSettings.getInstance().paragraphLineHeight, line(1, first).height);
        assertTrue(lines(1) >= count);
    }

    @Test
    public void readingAloudGoesOnWithTheNextPageAndTheListFollows() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_UP, 0);
        // The second bottom button starts reading aloud on the paged state.
        ShadowDialog.getLatestDialog().findViewById(R.id.book_menubar_bottom_layout_ib_2).performClick();
        assertTrue(reader.isSpeaking());
        ReaderPage spoken = reader.getReadState().getCurrentPage();
        // Idles at most 20 times 3 seconds until the current page changes, so a reader that never
        // advances fails below rather than hanging.
        for (int i = 0; i < 20 && reader.getReadState().getCurrentPage() == spoken; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        ReaderPage page = reader.getReadState().getCurrentPage();
        assertEquals(spoken.pageIndex + 1, page.pageIndex);
        ExpandableListView list = reader.scrollView;
        // getOffsetAt maps the new page's offset in chapter 1 to a line index. The list must
        // scroll so that this line is on top.
        int read = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, reader.readerService.getOffsetAt(1, page.getPageOffset())));
        await(() -> list.getFirstVisiblePosition() == read);
    }

    @Test
    public void aLongPressSelectsTextToCopyOrShareAndTheClockStripFollowsTheBattery() throws Exception {
        ViewGroup frame = reader.findViewById(R.id.reader_page);
        for (int id : new int[] {R.id.dialog_selecttext_layout_btn_2, R.id.dialog_selecttext_layout_btn_1}) {
            // Holding a touch for one second acts as a long press: a selection handle view is
            // added as the frame's last child, and a selection popup appears.
            touch(MotionEvent.ACTION_DOWN, 1);
            assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof SelectionHandleView);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(id).performClick();
        }
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text must be over ten characters and, ignoring whitespace, part of chapter 1.
        // Sharing last leaves the share popup on top and removes the handle.
        assertTrue(copied, copied.length() > 10 && chapterText(1).replaceAll("\\s", "").contains(copied.replaceAll("\\s", "")));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePopupWindow);
        assertFalse(frame.getChildAt(frame.getChildCount() - 1) instanceof SelectionHandleView);

        TimeAndBatteryView strip = null;
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof TimeAndBatteryView) {
                strip = (TimeAndBatteryView) frame.getChildAt(i);
            }
        }
        assertNotNull(strip);
        Bitmap before = draw(strip);
        // A battery broadcast at level 80 of scale 100 must change the drawn strip, so it redraws
        // from the broadcast rather than only on its clock.
        reader.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(before.sameAs(draw(strip)));
    }

    @Test
    public void aPaidChapterShowsTheBuyBoxThatRechargesOrBuysAndAnOfflineOneOffersRetry() throws Exception {
        // Registers "139" followed by eight random digits, so each run gets a fresh account.
        String phone = String.format("139%08d", new Random().nextInt(100000000));
        new ApiService().post("user/register", RegisterLoginInfo.class, "account", phone, "password", "pw1234");
        Object[] done = new Object[1];
        // Logs in through the reader and waits for the callback result, so chapter 3 is loaded as
        // that signed-in user.
        new UserTaskManager().login(reader, phone, "pw1234", "login", r -> done[0] = r);
        await(() -> done[0] != null);
        reader.loadChapter(3, "", 0, false, false);
        await(() -> row(OrderView.class) != null);
        Button left = row(OrderView.class).findViewById(R.id.book_order_left_btn);
        // A new account has no balance, so the order row's left button offers recharge and pay.
        assertEquals(reader.getString(R.string.wholebookbuy_rechrageandpay), left.getText().toString());
        left.performClick();
        android.app.Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue(recharge instanceof RechargeDialog && recharge.isShowing());
        ViewGroup options = recharge.findViewById(R.id.recharge_dialog_options);
        await(() -> options.getChildCount() > 0);
        // Picking the first recharge option starts an activity. Starting it by hand completes the
        // recharge and must close the dialog.
        options.getChildAt(0).performClick();
        await(() -> shadowOf(reader).peekNextStartedActivity() != null);
        AppHost.start(shadowOf(reader).getNextStartedActivity());
        await(() -> !recharge.isShowing());
        reader.loadChapter(3, "", 0, false, false);
        await(() -> row(OrderView.class) != null);
        // After the reload the order row is still shown, as row type 6 at the head of chapter 3.
        assertEquals(6, reader.scrollAdapter.getChildType(3, 0));

        // Crediting 100 on the server turns the same button into buy. Buying must fill chapter 3
        // with its text lines.
        AppHost.server().credit(phone, 100);
        reader.loadChapter(3, "", 0, false, false);
        await(() -> row(OrderView.class) != null && reader.getString(R.string.book_order_buy).equals(
                ((Button) row(OrderView.class).findViewById(R.id.book_order_left_btn)).getText().toString()));
        row(OrderView.class).findViewById(R.id.book_order_left_btn).performClick();
        await(() -> lines(3) > 3);
        assertTrue(line(3, 2).toString().contains("故事的最后"));

        // Points the API at a local port so that loading chapter 2 fails and the no-network row,
        // type 8, is shown.
        PrefUtils.putString(AppUtils.BASE_URL_KEY, "http://127.0.0.1:9/");
        reader.loadChapter(2, "", 0, false, false);
        await(() -> row(NoNetView.class) != null);
        assertEquals(8, reader.scrollAdapter.getChildType(2, 0));
        AppHost.server();
        // The retry is expected to load chapter 2 only after AppHost.server() is called again.
        row(NoNetView.class).findViewById(R.id.book_nonet_bottom_btn).performClick();
        await(() -> lines(2) > 3);
    }

    private View row(Class<? extends View> type) {
        // Only rows currently attached to the list are searched, so a row scrolled off screen
        // counts as missing and the caller keeps waiting.
        for (int i = 0; i < reader.scrollView.getChildCount(); i++) {
            if (type.isInstance(reader.scrollView.getChildAt(i))) {
                return reader.scrollView.getChildAt(i);
            }
        }
        return null;
    }

    /** A touch on the text, then the seconds it lasts. */
    private void touch(int action, int seconds) {
        long now = SystemClock.uptimeMillis();
        // Both event times use the current uptime, and the touch lands at (40, 200) on the text.
        // The idle that follows is how long the touch lasts: 1 second makes a long press, and 0
        // before an up makes a tap.
        reader.scrollView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 40, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Bitmap draw(View view) {
        // Bitmap.createBitmap throws for a zero width or height, so the view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
