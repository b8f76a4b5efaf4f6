/*
 * Reads a local text file into memory and lets PageController split it into pages shown in one
 * TextView, with the reading position kept as a character offset. onCreate wires views and
 * listeners, applies the saved settings, jumps to the offset stored on the shelf, and starts the
 * red-packet and reading-guide checks; onPause writes the offset back. Auto scroll, reading aloud
 * and red-packet checks are all timed on one main-thread Handler, and starting auto scroll or
 * speaking stops the other. A static instance lets other code reach the reader while it is open.
 */
package com.telranex.android.view.readbook;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.xiusebook.R;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.ReaderApi;
import com.telranex.android.common.database.BookDao;
import com.telranex.android.common.database.BookMarkDao;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.FileUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.common.utils.ThemeColors;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.BookMarkInfo;
import com.telranex.android.model.BookSettingInfo;
import com.telranex.android.model.json.ReadRedPaperGet;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.reader.layout.PageParams;
import com.telranex.android.view.readbook.menu.ReaderMenuManager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * The reader of the device's own book files (extra "bookPath"): pages of the text by character
 * offset, tap or volume keys to turn, the menu of ReaderMenuManager, bookmarks and the listening
 * sleep timer.
 */
public class MyBookActivity extends BaseActivity {
    public static final String EXTRA_BOOK_PATH = "bookPath";
    private static MyBookActivity instance;

    /** Set while a bookmark ribbon slides; the menu's bookmark toggle waits for it. */
    public boolean isMenuAnimating;
    private String bookPath;
    private BookSettingInfo readSetting;
    private PageController pageController;
    private DisplayInfo displayInfo;
    ReaderMenuManager menuManager;
    TextView pageView;
    /** The bookmark ribbon of a marked page. */
    public ImageView markView;
    /** Listening: the book is being read aloud until the sleep timer or the user stops it. */
    public boolean speaking;
    /**
     * One main-looper handler carries the sleep-timer ticks, the auto-scroll turns and the
     * red-packet checks, so one removeCallbacksAndMessages in onDestroy stops all three.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final SleepTimerTick sleepTimerTick = new SleepTimerTick(this);
    /** When the sleep timer is up (SystemClock.uptimeMillis). */
    long sleepTimerEnd;
    /** Reading aloud: the speech engine and the page's text it speaks. */
    SpeechSynthesizer synthesizer;
    /**
     * Empty while nothing is being spoken; otherwise it holds the whole page text handed to the
     * engine.
     */
    String speakingText = "";
    /** Auto scroll turns a page at this pace (ms). */
    static final long AUTO_SCROLL_INTERVAL = 8000;
    final Runnable autoScrollTask = new AutoScrollTask(this);
    /** Red packets: when the next may come (ms since the epoch, as the server says). */
    long nextRedPaperTime;
    final Runnable redPaperCheck = new RedPaperCheck(this);
    /** Set once the first local book's reading guide was closed. */
    static final String READ_GUIDE_KEY = "localReadGuideShown";

    /** The local reader while it is open, else null. */
    public static MyBookActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_my_book);
        // The path doubles as the book's id: findOnShelf matches it against getBookId, and
        // bookmarks are stored and deleted under it.
        bookPath = getIntent().getStringExtra(EXTRA_BOOK_PATH);
        readSetting = PrefUtils.getReadSettings();
        displayInfo = new DisplayInfo();
        // Only the width is kept; applySettings reads the height fresh from the display metrics
        // each time.
        displayInfo.screenWidth = getResources().getDisplayMetrics().widthPixels;
        displayInfo.density = getResources().getDisplayMetrics().density;
        pageView = (TextView) findViewById(R.id.my_book_page);
        markView = (ImageView) findViewById(R.id.my_book_mark);
        pageView.setOnTouchListener(new PageTouchListener(this));
        pageView.addOnLayoutChangeListener(new PageLayoutListener(this));
        // lines break one at a time (as PageController lays out a page from any line's start)
        pageView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
        // Hyphenation is turned off too, so a line break never adds a hyphen that is not in the
        // text.
        pageView.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
        findViewById(R.id.my_book_marks).setOnClickListener(new BookmarksClickListener(this));
        menuManager = new ReaderMenuManager(this);
        // An unreadable file reaches the controller as an empty string rather than as an error, so
        // the reader still opens.
        pageController = new PageController(this, readText(bookPath));
        // Settings are applied before the first jump, so the first page shows in the saved font
        // and spacing.
        applySettings();
        BookInfo shelved = findOnShelf();
        // A book that is not on the shelf opens at offset 0, the start of the text.
        pageController.jumpTo(shelved == null ? 0 : shelved.getChapterInfo().getBookOffset());
        // The first red-packet check is queued at once; onRedPaper later reschedules the same
        // runnable.
        handler.post(redPaperCheck);
        // Posting on the page view runs the guide check once the view is attached.
        pageView.post(new ReadGuideTask(this));
    }

    /** The book's record on the shelf, or null. */
    private BookInfo findOnShelf() {
        for (BookInfo book : BookshelfManager.getInstance().getBooks()) {
            if (book.getBookId().equals(bookPath)) {
                return book;
            }
        }
        return null;
    }

    /** Closing keeps the page's offset in the book's shelf record. */
    @Override
    protected void onPause() {
        super.onPause();
        BookInfo shelved = findOnShelf();
        if (shelved != null) {
            // The offset is written into the shelf's own BookInfo and saved with BookDao, so both
            // the in-memory copy and the database carry it. A book that is not on the shelf keeps
            // no position.
            shelved.getChapterInfo().setBookOffset(pageController.getCurrentOffset());
            new BookDao().saveBooks(Collections.singletonList(shelved), false);
        }
    }

    /** The book's text, read as UTF-8; empty when the file cannot be read. */
    private static String readText(String path) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                return new String(FileUtils.readBytes(in), StandardCharsets.UTF_8);
            } finally {
                // The stream is closed in finally whether the read succeeds or throws; any
                // exception, including a missing file, falls through to the catch.
                in.close();
            }
        } catch (Exception e) {
            // Bytes that are not valid UTF-8 do not reach here: the String constructor replaces
            // them rather than throwing.
            return "";
        }
    }

    public BookSettingInfo getReadSetting() {
        return readSetting;
    }

    public PageController getPageController() {
        return pageController;
    }

    public DisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    public String getBookPath() {
        return bookPath;
    }

    /** Shows a page's text and, when it is marked, the ribbon. */
    void showPage(String text, boolean bookmarked) {
        pageView.setText(text);
        // Any running ribbon animation is cleared first, so a slide started on the last page does
        // not carry over onto this one.
        markView.clearAnimation();
        markView.setVisibility(bookmarked ? View.VISIBLE : View.GONE);
    }

    /** Puts the settings on screen: the page reader's font, size and spacing, page colours, status bar and brightness. */
    public void applySettings() {
        PageParams params = new PageParams();
        // PageParams works out the text paint and line spacing from the settings and screen size,
        // and the TextView takes the same typeface, pixel size and extra spacing.
        params.apply(readSetting, displayInfo.screenWidth, getResources().getDisplayMetrics().heightPixels);
        pageView.setTypeface(params.textPaint.getTypeface());
        pageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.textPaint.getTextSize());
        // lineSpacing is extra pixels between lines, with a multiplier of 1.
        pageView.setLineSpacing(params.lineSpacing, 1);
        // Night mode uses theme row 6; otherwise the saved theme is clamped to 0 through 5, so a
        // stored 9 becomes 5 and -1 becomes 0.
        int theme = readSetting.isNightMode() ? 6 : Math.min(Math.max(readSetting.getTheme(), 0), 5);
        // Theme 1's first entry is used as a drawable resource and the other themes' as colour
        // values; the second entry of each row is the text colour.
        if (theme == 1) {
            pageView.setBackgroundResource(ThemeColors.colors[1][0]);
        } else {
            pageView.setBackgroundColor(ThemeColors.colors[theme][0]);
        }
        pageView.setTextColor(ThemeColors.colors[theme][1]);
        // The status bar shows when isStatebar is set, by clearing the fullscreen flag, and is
        // hidden otherwise.
        if (readSetting.isStatebar()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        int brightness = readSetting.isNightMode() ? readSetting.getBrightnessNight() : readSetting.getBrightness();
        // Following the system passes -1 in place of either stored brightness; otherwise night
        // mode uses its own brightness value.
        AppUtils.setBrightness(this, readSetting.isCheckFollowSystem() ? -1 : brightness);
    }

    /** A tap on the page: the middle third opens the menu, the sides turn pages. */
    void onPageTap(float x) {
        // While auto scroll runs, a tap only stops it; the page neither turns nor opens the menu.
        if (menuManager.isAutoScrolling()) {
            stopAutoScroll();
            return;
        }
        // Integer thirds: on a 1080-pixel-wide screen third is 360, so x below 360 is the left
        // zone, x above 720 the right zone, and 360 to 720 inclusive the middle.
        int third = displayInfo.screenWidth / 3;
        if (x < third) {
            // In left-flip mode the left zone turns forward too, so both sides go to the next
            // page.
            if (readSetting.isLeftFlipPageMode()) {
                pageController.nextPage();
            } else {
                pageController.previousPage();
            }
        } else if (x > 2 * third) {
            pageController.nextPage();
        } else {
            menuManager.showMenu(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys turn pages only when flip-by-volume is set, and they return true so the
        // volume does not also change; other keys get the default handling.
        if (readSetting.isFlipVolume() && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            pageController.nextPage();
            return true;
        }
        if (readSetting.isFlipVolume() && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            pageController.previousPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Lists the book's bookmarks: a tap jumps to one, a long press deletes it. */
    void showBookmarks() {
        List<BookMarkInfo> bookmarks = new BookMarkDao().queryBookMarks(bookPath, 0, Integer.MAX_VALUE);
        if (bookmarks.isEmpty()) {
            Toast.makeText(this, R.string.local_reader_no_bookmark, Toast.LENGTH_SHORT).show();
            return;
        }
        // Each dialog line is the bookmark's first line of text, in list order, so a dialog index
        // is the list index that both listeners use.
        String[] lines = new String[bookmarks.size()];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = bookmarks.get(i).getFirstLine();
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.local_reader_bookmarks)
                .setItems(lines, new BookmarkJumpListener(this, bookmarks)).create();
        dialog.show();
        // The long-press listener is attached after show, since the dialog's ListView is only set
        // up once the dialog is shown.
        dialog.getListView().setOnItemLongClickListener(new BookmarkDeleteListener(this, bookmarks, dialog));
    }

    /** Starts reading the page aloud, and on page by page; the menu's timer bar can stop it later. */
    public void startSpeaking() {
        // Auto scroll is stopped first, so it and reading aloud never both turn pages.
        stopAutoScroll();
        if (synthesizer == null) {
            // The engine is created once and kept for the activity's life; onDestroy releases it.
            synthesizer = SpeechSynthesizer.createSynthesizer(this, null);
        }
        speaking = true;
        speakPage();
    }

    /** Speaks the page shown; PageSpeechListener hears when it is done. */
    void speakPage() {
        // The text is taken from the view, so exactly the page on screen is read.
        speakingText = pageView.getText().toString();
        // The speed is set again for each page, so a change to the speaking speed takes effect
        // from the next page.
        synthesizer.setParameter(SpeechConstant.SPEED, String.valueOf(readSetting.getSpeakSpeed()));
        synthesizer.startSpeaking(speakingText, new PageSpeechListener(this));
    }

    /** A page was read out: reading goes on with the next one, and ends with the book. */
    void onPageSpoken() {
        // speaking is checked so that a page finishing after stopSpeaking does not start the next
        // one.
        if (speaking && pageController.hasNextPage()) {
            pageController.nextPage();
            speakPage();
        } else if (speaking) {
            // At the end of the book, reading stops as if the user had stopped it, clearing the
            // timer and closing the menus.
            stopSpeaking();
        }
    }

    /** Stops reading aloud, with its sleep timer and bar. */
    public void stopSpeaking() {
        speaking = false;
        speakingText = "";
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
        }
        // The sleep timer's pending tick is removed so that it cannot fire after reading has
        // stopped.
        handler.removeCallbacks(sleepTimerTick);
        menuManager.setRemainTime(0);
        menuManager.dismissAll(false);
    }

    /** Auto scroll: a page turns each AUTO_SCROLL_INTERVAL until a tap or the menu stops it. */
    public void startAutoScroll() {
        // Speaking and auto scroll exclude each other: starting auto scroll stops reading aloud.
        if (speaking) {
            stopSpeaking();
        }
        menuManager.setAutoScrolling(true);
        // Any tick already queued is removed first, so starting twice does not queue two tasks and
        // turn pages twice as fast.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        menuManager.setAutoScrolling(false);
        // Removing the queued tick is what stops the turning; the menu flag decides what a tap
        // does.
        handler.removeCallbacks(autoScrollTask);
    }

    /** The auto scroll's turn: the next page, or the end of auto scroll with the book. */
    void onAutoScrollTick() {
        if (pageController.hasNextPage()) {
            pageController.nextPage();
            // The next tick is queued only after the turn, so the interval is counted from the
            // last turn.
            handler.postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL);
        } else {
            // At the last page, auto scroll ends on its own.
            stopAutoScroll();
        }
    }

    /** Asks the server for the red packet of reading a while (RedPaperCallback hears). */
    void requestRedPaper() {
        new RequestBuilder().create(ReaderApi.class).getRedPaper(bookPath).enqueue(new RedPaperCallback(this));
    }

    /** The server's answer: a red packet shows, and the next ask waits until the next may come. */
    void onRedPaper(ReadRedPaperGet answer) {
        // nextRedPaperTime is wall-clock milliseconds, so the delay below is measured against
        // System.currentTimeMillis and not against the handler's uptime clock.
        nextRedPaperTime = answer.getNextMayBeCanGet();
        // Only a nonzero packet id shows the dialog.
        if (answer.getPacketid() != 0L) {
            menuManager.showRedPaperDialog(this, answer.getPacketid());
        }
        // Any pending check is removed before a new one is queued, so at most one check waits at a
        // time.
        handler.removeCallbacks(redPaperCheck);
        // A next time of 0 or less queues no further check. A time already past gives a delay of 0
        // and the check runs at once; a time 60000 ms ahead waits one minute.
        if (nextRedPaperTime > 0) {
            handler.postDelayed(redPaperCheck, Math.max(0, nextRedPaperTime - System.currentTimeMillis()));
        }
    }

    /** The first local book opened shows the reading guide, until it is closed. */
    void showReadGuide() {
        // The flag defaults to false, so the guide shows until onReadGuideClosed stores true.
        if (!PrefUtils.getBoolean(READ_GUIDE_KEY, false)) {
            menuManager.showGuidePopup(this);
        }
    }

    /** Reading aloud stops after the given seconds. */
    public void startSleepTimer(int seconds) {
        handler.removeCallbacks(sleepTimerTick);
        // The end is on the uptime clock, the same clock the handler's delays use: 90 seconds puts
        // it 90000 ms ahead. Multiplying by 1000L keeps the product in long, so large values do
        // not overflow int.
        sleepTimerEnd = SystemClock.uptimeMillis() + seconds * 1000L;
        menuManager.updateTimerText(seconds);
        // The first tick is queued one second from now.
        handler.postDelayed(sleepTimerTick, 1000);
    }

    /** The reading guide was closed: it does not show again, and the page is read on. */
    public void onReadGuideClosed() {
        PrefUtils.putBoolean(READ_GUIDE_KEY, true);
    }

    @Override
    protected void onDestroy() {
        // All pending callbacks are removed before the engine is destroyed, so no queued page
        // turn, timer tick or red-packet check runs against a finished activity.
        handler.removeCallbacksAndMessages(null);
        if (synthesizer != null) {
            synthesizer.destroy();
        }
        menuManager.dismissAll(false);
        menuManager.dismissSettingsDialog();
        // A second reader opened before this one is destroyed has already replaced instance, and
        // it must not lose it here.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** The screen's width in pixels and its density. */
    public static class DisplayInfo {
        public int screenWidth;
        public float density;
    }
}
