/*
 * Checks the page reader's settings against real layout and stored preferences. It covers the font
 * size and spacing panel, style geometry, theme, night mode and brightness, the separate settings
 * and font screens, auto flip, bookmarks and long-press selection. A fresh reader on book 1001 is
 * opened before every test. Shared helpers open the settings panel, press views and touch the
 * page. Each change is checked in three places: the panel's widgets, the reader's current page or
 * window, and PrefUtils. Robolectric's main looper is idled in virtual seconds to let delays and
 * animations run.
 */
package com.telranex.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telranex.android.AppHost.await;

import android.os.Looper;
import android.provider.Settings;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.xiusebook.R;
import com.telranex.android.AppHost;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.common.utils.ThemeColors;
import com.telranex.android.view.customControls.SharePopupWindow;
import com.telranex.android.view.reader.font.FontManager;
import com.telranex.android.view.reader.layout.ReaderPage;
import com.telranex.android.view.reader.layout.TextRun;
import com.telranex.android.view.reader.view.ReaderStyle;
import com.telranex.android.view.reader.view.animation.upanddown.ReaderService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The page reader's settings panel, settings screens, auto flip, bookmarks and text selection. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderSettingsTest {
    private BookActivity reader;

    @Before
    public void openBook() throws Exception {
        reader = AppHost.openShelfBook("1001");
    }

    /**
     * Returns null while the reader has no read state yet, so callers polling through await see
     * null instead of a NullPointerException.
     */
    private ReaderPage page() {
        return reader.getReadState() == null ? null : reader.getReadState().getCurrentPage();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private boolean screenKeptOn() {
        // The keep-screen-on state is read straight from the window's layout flags, since that is
        // where the reader's screen-off timer has to act.
        return (reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /** Opens the menu and its settings panel. */
    private View settingsPanel() {
        // The menu bar is a dialog and the settings panel a popup window. The panel is fetched as
        // the latest popup, so it must be the last one shown when this returns.
        reader.getMenuController().showMenu(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.book_menubar_bottom_layout_ib_1).performClick();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        return panel.getContentView();
    }

    private static void click(View panel, int id, int times) {
        // Calls performClick directly, which fires the listener even on a disabled view. Presses
        // past a limit therefore reach the code, and the limit has to be enforced there.
        for (int i = 0; i < times; i++) {
            panel.findViewById(id).performClick();
        }
    }

    @Test
    public void fontSizeStepsBetweenItsLimitsAndLineSpacingLaysOutAgain() {
        View panel = settingsPanel();
        TextView size = panel.findViewById(R.id.reader_setting_size);
        assertEquals("18", size.getText().toString());
        int pages = page().pageCount;
        // From 18, seven presses reach 32, which means two per press (18 + 7 × 2). At 32 the up
        // button is disabled, and the larger text has to spread the chapter over more pages.
        click(panel, R.id.reader_setting_size_up, 7);
        assertEquals("32", size.getText().toString());
        assertFalse(panel.findViewById(R.id.reader_setting_size_up).isEnabled());
        assertTrue(page().pageCount > pages);
        assertEquals(32, PrefUtils.getReadSettings().getFontSize());
        // Ten presses down from 32 stop at 13 with down disabled, so the presses past the floor
        // must leave the size unchanged; up is enabled again.
        click(panel, R.id.reader_setting_size_down, 10);
        assertEquals("13", size.getText().toString());
        assertFalse(panel.findViewById(R.id.reader_setting_size_down).isEnabled());
        assertTrue(panel.findViewById(R.id.reader_setting_size_up).isEnabled());

        pages = page().pageCount;
        // Choosing the widest spacing selects only that option and lays the chapter out again onto
        // more pages; the setting is stored as 3.
        click(panel, R.id.reader_setting_space_3, 1);
        assertTrue(panel.findViewById(R.id.reader_setting_space_3).isSelected());
        assertFalse(panel.findViewById(R.id.reader_setting_space_1).isSelected());
        assertTrue(page().pageCount > pages);
        assertEquals(3, PrefUtils.getReadSettings().getLineSpace());
    }

    @Test
    public void aStyleRowHoldsAsManyCharactersAsThePageCountsAndFillsTheWidth() {
        ReaderStyle style = new ReaderStyle(reader);
        style.applySettings(PrefUtils.getReadSettings());
        // Rows per page is the truncated quotient of content height plus one line gap, divided by
        // font size plus one line gap. For example, (1000 + 10) / (40 + 10) gives 20 rows, so 400
        // characters per page means 20 per row.
        int columns = style.charsPerPage / (int) ((style.contentHeight + style.lineGap) / (style.fontSizePx + style.lineGap));
        // That many glyphs plus the gaps between them (one fewer gap than glyphs) must fill the
        // content width to within one pixel, so charsPerPage and the width metrics have to be
        // derived together.
        assertEquals(style.contentWidth, columns * style.fontSizePx + (columns - 1) * style.columnGap, 1f);
    }

    @Test
    public void themeNightModeAndBrightnessAreKeptForTheNextBook() {
        View panel = settingsPanel();
        click(panel, R.id.dialog_theme_layout_ib_2, 1);
        // The page bitmap's pixel at (2, 2) lies in the background, so it must equal the first
        // colour of theme row 2. Night mode switches it to row 6 of the same table.
        assertEquals(ThemeColors.colors[2][0], reader.getPageView().currentPageBitmap.getPixel(2, 2));
        click(panel, R.id.reader_setting_night, 1);
        assertTrue(reader.getReadSettings().isNightMode());
        assertEquals(ThemeColors.colors[6][0], reader.getPageView().currentPageBitmap.getPixel(2, 2));
        click(panel, R.id.reader_setting_night, 1);
        assertFalse(reader.getReadSettings().isNightMode());

        SeekBar brightness = panel.findViewById(R.id.reader_setting_brightness);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(brightness).getOnSeekBarChangeListener();
        // The start and stop tracking calls bracket the change the way a real drag would, so a
        // listener that only acts when the drag ends still runs. Progress 25 has to set the window
        // brightness to 0.30.
        drag.onStartTrackingTouch(brightness);
        brightness.setProgress(25);
        drag.onStopTrackingTouch(brightness);
        assertEquals(0.30f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        click(panel, R.id.reader_setting_close, 1);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // The stored settings keep theme 2, leave night mode off and turn off following the
        // system, since a manual brightness drag was the last brightness change.
        assertEquals(2, PrefUtils.getReadSettings().getTheme());
        assertFalse(PrefUtils.getReadSettings().isNightMode());
        assertFalse(PrefUtils.getReadSettings().isCheckFollowSystem());
        reader.finish();
        // A second reader built from scratch reads only stored preferences, so theme 2 and 0.30
        // brightness have to survive the first reader finishing.
        BookActivity next = Robolectric.buildActivity(BookActivity.class).setup().get();
        assertEquals(2, next.getReadSettings().getTheme());
        assertEquals(0.30f, next.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void theSettingsScreenKeepsFlipEffectPreCacheAndScreenOffTime() throws Exception {
        click(settingsPanel(), R.id.reader_setting_more, 1);
        Intent intent = shadowOf(reader).getNextStartedActivity();
        // The more button only starts an intent, so the settings screen is built by hand from it.
        // Its preferences are written by the time it is paused, stopped and destroyed.
        ActivityController<BookSettingActivity> screen = Robolectric.buildActivity(BookSettingActivity.class, intent).setup();
        assertTrue(((RadioButton) screen.get().findViewById(R.id.reader_setting_cache_0)).isChecked());
        screen.get().findViewById(R.id.dialog_setting_layout_flipeffect_vertical).performClick();
        screen.get().findViewById(R.id.reader_setting_cache_10).performClick();
        screen.get().findViewById(R.id.screenlight_keepScreenOn_2).performClick();
        assertEquals(View.GONE, screen.get().findViewById(R.id.reader_setting_scroll_new).getVisibility());
        screen.pause().stop().destroy();
        // Choosing the vertical flip effect stores flip model 2, and the caching option stores 10
        // chapters.
        assertEquals(2, PrefUtils.getReadSettings().getFlipPageModel());
        assertEquals(10, PrefUtils.getReadSettings().getCachingChapterNum());

        Intent bind = new Intent(reader, ReaderService.class);
        // Binding ReaderService is routed to an in-process instance, which the vertical effect's
        // scroll view needs after the restart.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(reader, ReaderService.class), Robolectric.setupService(ReaderService.class).onBind(bind));
        int chapter = page().getChapter().getChapterNum();
        // onRestart reapplies the stored settings. getInstance is read again afterwards because
        // the reader in use may now be a different instance.
        reader.onRestart();
        shadowOf(Looper.getMainLooper()).idle();
        reader = BookActivity.getInstance();
        // With the vertical effect the paged view is hidden. The scroll adapter has to fill the
        // current chapter, and chapter 2 must be cached ahead because of the new caching count.
        assertEquals(View.GONE, reader.pageView.getVisibility());
        await(() -> reader.scrollAdapter.getChildrenCount(chapter) > 0);
        await(() -> ChapterCacheUtils.isChapterCached("1001", 2));
        assertTrue(screenKeptOn());
        // After 121 idle seconds the keep-screen-on flag must be cleared by the timeout chosen on
        // the settings screen.
        idle(121);
        assertFalse(screenKeptOn());
    }

    @Test
    public void autoFlipTurnsPagesUntilATouchAndIsRefusedOnAPaidPage() throws Exception {
        click(settingsPanel(), R.id.reader_setting_autoflip, 1);
        // Nine seconds of auto flip are expected to move from the first page to page index 2.
        idle(9);
        await(() -> page().pageIndex == 2);
        // Any touch stops auto flip: twenty more seconds pass and the page and chapter stay the
        // same.
        reader.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 400, 0));
        idle(20);
        assertEquals(2, page().pageIndex);
        assertEquals(1, page().getChapter().getChapterNum());

        reader.loadChapter(3, "", 0, false, false);
        // The menu's loading flag is checked too, so the panel is not opened while chapter 3 is
        // still loading.
        await(() -> page().getChapter().getChapterNum() == 3 && !reader.getMenuController().isLoading);
        click(settingsPanel(), R.id.reader_setting_autoflip, 1);
        // On chapter 3 auto flip is refused with a toast and isAutoReading stays false.
        assertEquals(reader.getString(R.string.book_order_autoflip_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(reader.isAutoReading);
    }

    private void touch(int action, float x, float y) {
        // Touches go straight to the page view's onTouchEvent, bypassing the activity, so they
        // reach the page's own gesture handling only.
        reader.getPageView().onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Pulls the page down from y 150 to the given y and lets the pull view play out. */
    private void pull(float toY) {
        // Two moves are sent so the drag crosses an intermediate point before reaching the target.
        // The pull view is taken from the latest popup before release, because the popup closes
        // once it finishes.
        touch(MotionEvent.ACTION_DOWN, 160, 150);
        touch(MotionEvent.ACTION_MOVE, 160, 200);
        touch(MotionEvent.ACTION_MOVE, 160, toY);
        View pullView = latestPopup().getContentView();
        touch(MotionEvent.ACTION_UP, 160, toY);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Up to 40 rounds draw the pull view and idle a second, which drives the drawing-based
        // animation until the popup closes. If it never closes, the assertion below fails.
        for (int frame = 0; frame < 40 && latestPopup().isShowing(); frame++) {
            pullView.draw(canvas);
            idle(1);
        }
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void bookmarksByMoreMenuRibbonAndPullDownListInTheCatalogue() throws Exception {
        reader.getMenuController().showMenu(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.book_menubar_top_layout_more).performClick();
        latestPopup().getContentView().findViewById(R.id.book_menubar_top_more_bookmark).performClick();
        // The more menu's bookmark entry marks the current page. The catalogue dialog then lists
        // exactly one bookmark, and it is dismissed so it stops being the latest dialog.
        assertTrue(page().isBookmarked());
        reader.getMenuController().showChapterList();
        ListView marks = ShadowDialog.getLatestDialog().findViewById(R.id.chapter_list_bookmarks);
        assertEquals(1, marks.getAdapter().getCount());
        ShadowDialog.getLatestDialog().dismiss();

        // A tap 40 pixels in from the right edge at the very top hits the page's bookmark ribbon,
        // which toggles the mark off.
        float right = reader.getPageParams().width - 40;
        touch(MotionEvent.ACTION_DOWN, right, 10);
        touch(MotionEvent.ACTION_UP, right, 10);
        idle(1);
        assertFalse(page().isBookmarked());

        // A short pull to 230 must not change the mark, while a long pull to 700 adds it back.
        pull(230);
        assertFalse(page().isBookmarked());
        pull(700);
        assertTrue(page().isBookmarked());
    }

    @Test
    public void longPressSelectsTextToCopyOrShare() throws Exception {
        TextRun run = page().getLine(3).getRun(0);
        // The first pass copies and the second shares. The order matters because the share popup
        // has to be the last popup for the checks below.
        for (int id : new int[] {R.id.dialog_selecttext_layout_btn_2, R.id.dialog_selecttext_layout_btn_1}) {
            touch(MotionEvent.ACTION_DOWN, run.getX() + 5, run.getY() + 5);
            idle(2);
            latestPopup().getContentView().findViewById(id).performClick();
        }
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // More than ten characters must reach the clipboard, so the selection covers more than the
        // single pressed glyph.
        assertTrue(copied.length() > 10 && page().getChapter() != null);
        assertTrue(latestPopup() instanceof SharePopupWindow);
        assertTrue(latestPopup().isShowing());
    }

    /** The settings' font item opens the font screen, which lists the server's fonts. */
    private BookSettingFontActivity fontScreen() throws InterruptedException {
        click(settingsPanel(), R.id.reader_setting_font, 1);
        // The font item only starts an intent, so the font screen is built from it. populateItems
        // lays out the list rows, which getChildAt needs.
        BookSettingFontActivity screen = Robolectric.buildActivity(BookSettingFontActivity.class,
                shadowOf(reader).getNextStartedActivity()).setup().get();
        ListView fonts = screen.findViewById(R.id.reader_font_list);
        // The screen lists exactly two fonts from the server once its adapter has loaded.
        await(() -> fonts.getAdapter().getCount() == 2);
        shadowOf(fonts).populateItems();
        return screen;
    }

    @Test
    public void theFontScreenListsTheServersFontsDownloadsOneAndTheSystemFontResets() throws Exception {
        BookSettingFontActivity screen = fontScreen();
        ListView fonts = screen.findViewById(R.id.reader_font_list);
        View row = fonts.getChildAt(1);
        // Row 1 is a font not yet on the device, so it shows the download label. Its preview image
        // loads separately.
        assertEquals("下载", ((TextView) row.findViewById(R.id.reader_font_state)).getText().toString());
        await(() -> ((ImageView) row.findViewById(R.id.reader_font_preview)).getDrawable() != null);
        fonts.performItemClick(row, 1, 1);
        // Tapping the row downloads the font and selects it. The stored style becomes fzkaiti, its
        // file exceeds 10000 bytes, and the system font is unchecked.
        await(() -> "fzkaiti".equals(PrefUtils.getReadSettings().getFontStyle()));
        assertTrue(FontManager.fontFile("fzkaiti").length() > 10000);
        assertTrue(((CheckedTextView) screen.findViewById(R.id.reader_font_system)).isChecked() == false);
        reader.onRestart();
        // onRestart makes the reader pick up the stored font, so its paint no longer uses the
        // sans-serif default.
        assertNotEquals(Typeface.SANS_SERIF, reader.getPageParams().textPaint.getTypeface());

        screen.findViewById(R.id.reader_font_system).performClick();
        // The system entry resets the stored style to "default", and after a restart the paint
        // uses sans-serif again.
        assertEquals("default", PrefUtils.getReadSettings().getFontStyle());
        reader.onRestart();
        assertEquals(Typeface.SANS_SERIF, reader.getPageParams().textPaint.getTypeface());
    }

    /** The system's brightness setting changes, as the system tells its observers. */
    private void systemBrightness(int level) {
        Settings.System.putInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, level);
        // Writing the setting alone does not alert observers, so the test posts the change on the
        // setting's URI and idles a second for the observer to run.
        reader.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null);
        idle(1);
    }

    @Test
    public void followingTheSystemThePageTakesTheSystemsBrightnessAndOwnBrightnessStays() {
        ToggleButton follow = settingsPanel().findViewById(R.id.reader_setting_follow);
        follow.setChecked(true);
        assertTrue(reader.getReadSettings().isCheckFollowSystem());
        systemBrightness(51);
        // 51 out of the system's 0 to 255 range is 0.20, so while following the system the window
        // brightness is the system level divided by 255.
        assertEquals(0.20f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        follow.setChecked(false);
        float own = reader.getWindow().getAttributes().screenBrightness;
        systemBrightness(255);
        // Once following is off, a change in the system level must leave the reader's own
        // brightness as it was.
        assertEquals(own, reader.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void leavingTheFontScreenWhileAFontDownloadsAsksFirstCancelStaysConfirmLeaves() throws Exception {
        BookSettingFontActivity screen = fontScreen();
        ListView fonts = screen.findViewById(R.id.reader_font_list);
        // Starts a download and presses back at once, while the download is still running, so the
        // exit dialog appears.
        fonts.performItemClick(fonts.getChildAt(1), 1, 1);
        screen.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and leaves the screen open.
        exit.findViewById(R.id.button_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        // Confirm does not finish the screen in the same call. It only finishes after a second of
        // idling, so the finish is posted to the main looper.
        assertFalse(screen.isFinishing());
        idle(1);
        assertTrue(screen.isFinishing());
    }
}
