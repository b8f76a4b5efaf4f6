package com.telranex.android.view.readbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.AppHost;
import com.telranex.android.common.database.BookMarkDao;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.common.utils.ThemeColors;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.BookSettingInfo;
import com.telranex.android.view.TDMainActivity;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyBookActivityTest {
    private static final String TEXT = "甲".repeat(400) + "乙".repeat(400) + "丙".repeat(200);
    private String path;

    @Before
    public void localBookOnTheShelf() throws Exception {
        AppHost.server();
        AppHost.restartDatabase();
        BookshelfManager.getInstance().reset();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "local-book.txt");
        Files.writeString(file.toPath(), TEXT);
        path = file.getAbsolutePath();
    }

    /** Opens the book as a tap on it on the shelf does. */
    private MyBookActivity open() throws Exception {
        BookInfo book = new BookInfo();
        book.setBookId(path);
        book.setBookName("local-book.txt");
        BookshelfManager.getInstance().addBook(book);
        Activity home = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        BookshelfManager.getInstance().openBook(book);
        return (MyBookActivity) AppHost.start(shadowOf(home).getNextStartedActivity());
    }

    private static String page(Activity reader) {
        return ((TextView) reader.findViewById(R.id.my_book_page)).getText().toString();
    }

    private static void tap(MyBookActivity reader, float x) {
        reader.findViewById(R.id.my_book_page).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the menu (a tap in the middle) and returns the view with the id in it. */
    private static View menu(MyBookActivity reader, int id) {
        tap(reader, reader.getDisplayInfo().screenWidth / 2f);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The view with the id in the newest window (popups included). */
    private static <T extends View> T window(int id) {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View found = views.get(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }

    @Test
    public void opensTheTextTurnsPagesAndTheMenuSeekBarMovesThroughTheBook() throws Exception {
        MyBookActivity reader = open();
        assertTrue(page(reader).startsWith("甲"));
        tap(reader, reader.getDisplayInfo().screenWidth - 5);
        assertTrue(page(reader).startsWith("乙"));

        SeekBar bar = (SeekBar) menu(reader, R.id.dialog_jump_layout_seekbar);
        assertEquals(8000, bar.getProgress());
        bar.setProgress(9500);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertTrue(page(reader).startsWith("丙"));
    }

    @Test
    public void bookmarksAreAddedListedJumpedToAndDeletedAndPersist() throws Exception {
        MyBookActivity reader = open();
        menu(reader, R.id.book_menubar_top_layout_mk).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.my_book_mark).getVisibility());
        tap(reader, reader.getDisplayInfo().screenWidth - 5);
        menu(reader, R.id.book_menubar_top_layout_mk).performClick();
        AppHost.restartDatabase();
        assertEquals(2, new BookMarkDao().queryBookMarks(path, 0, TEXT.length()).size());

        reader.findViewById(R.id.my_book_marks).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertTrue(page(reader).startsWith("甲"));
        menu(reader, R.id.book_menubar_top_layout_mk).performClick();
        assertEquals(View.GONE, reader.findViewById(R.id.my_book_mark).getVisibility());

        reader.findViewById(R.id.my_book_marks).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, list.getCount());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertTrue(new BookMarkDao().queryBookMarks(path, 0, TEXT.length()).isEmpty());
    }

    @Test
    public void brightnessThemeAndSettingsAreAppliedAndKept() throws Exception {
        MyBookActivity reader = open();
        menu(reader, R.id.book_menubar_bottom_layout_ib_0).performClick();
        SeekBar brightness = window(R.id.dialog_brightness_layout_sb);
        brightness.setProgress(45);
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        assertEquals(0.5f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        ((android.view.ViewGroup) reader.menuManager.themePopup.getContentView()).getChildAt(3).performClick();
        assertEquals(ThemeColors.colors[3][0], ((ColorDrawable) reader.findViewById(R.id.my_book_page).getBackground()).getColor());

        menu(reader, R.id.book_menubar_bottom_layout_ib_1).performClick();
        View settings = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_setting_layout_btn_reset).getRootView();
        settings.findViewById(R.id.dialog_setting_layout_btn_fullscreen).performClick();
        settings.findViewById(R.id.dialog_setting_layout_btn_volume).performClick();
        settings.findViewById(R.id.dialog_setting_layout_btn_left_flippage_mode).performClick();
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(page(reader).startsWith("乙"));
        tap(reader, 5);
        assertTrue(page(reader).startsWith("丙"));
        BookSettingInfo kept = PrefUtils.getReadSettings();
        assertTrue(kept.isStatebar() && kept.isFilpVolume() && kept.isLeftFlipPageMode());
        assertEquals(3, kept.getTheme());
        assertEquals(50, kept.getBrightness());
        assertFalse(kept.isCheckFollowSystem());

        settings.findViewById(R.id.dialog_setting_layout_btn_reset).performClick();
        kept = PrefUtils.getReadSettings();
        assertFalse(kept.isStatebar() || kept.isFilpVolume() || kept.isLeftFlipPageMode());
    }

    @Test
    public void theSleepTimerStopsListeningWhenItRunsOut() throws Exception {
        MyBookActivity reader = open();
        menu(reader, R.id.book_menubar_top_layout_speaker).performClick();
        assertTrue(reader.speaking);
        window(R.id.book_speakbar_time_15).performClick();
        TextView remain = window(R.id.book_speakbar_speak_remain_time);
        assertNotNull(remain);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(reader.speaking);
        assertEquals("5:00", remain.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertFalse(reader.speaking);
        assertEquals(0, reader.menuManager.getRemainTime());
    }
}
