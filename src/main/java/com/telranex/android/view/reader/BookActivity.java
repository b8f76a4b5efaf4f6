/*
 * Runs the reading screen. onCreate builds the page view, the lock panel, the dialog manager and,
 * in scroll mode, the scroll reader; it then registers the battery, clock and network receiver and
 * the brightness observer, and either syncs a book that is not on the shelf or opens it at once.
 * openBook resets the state and starts three requests: the book's details, the red packet picture
 * and the catalogue. When the catalogue arrives it calls loadChapter, whose answer returns through
 * onChapterLoaded or onChapterFailed; both drop any answer for a chapter that is no longer
 * readState's pending chapter. Timed work (auto flip, screen-off, the sleep timer, the red packet
 * check) runs on one main-thread handler, and onDestroy clears all of it.
 */
package com.telranex.android.view.reader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.ReaderApi;
import com.telranex.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.telranex.android.common.database.BookDao;
import com.telranex.android.common.database.ChapterDao;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookDirectoryList;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.BookSettingInfo;
import com.telranex.android.model.ChapterContentInfo;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.reader.content.text.ChapterLoadException;
import com.telranex.android.view.reader.layout.PageParams;
import com.telranex.android.view.reader.layout.ReadState;
import com.telranex.android.view.reader.layout.ReaderPage;
import com.telranex.android.view.reader.layout.TextLine;
import com.telranex.android.view.reader.view.BookDialogManager;
import com.telranex.android.view.reader.view.PageFlipView;
import com.telranex.android.view.reader.view.animation.upanddown.BookExpandableAdapter;
import com.telranex.android.view.reader.view.animation.upanddown.Chapter;
import com.telranex.android.view.reader.view.animation.upanddown.Line;
import com.telranex.android.view.reader.view.animation.upanddown.ReaderContract;
import com.telranex.android.view.reader.view.animation.upanddown.ReaderInterface;
import com.telranex.android.view.reader.view.animation.upanddown.ReaderService;
import com.telranex.android.view.reader.view.animation.upanddown.TimeAndBatteryView;
import com.telranex.android.view.reader.view.animation.upanddown.UpAndDownExpandableListView;

import java.util.Collections;
import java.util.List;

/**
 * The page reader. It opens the book that the "BookActivity" bundle names (bookId, chapterNum,
 * chapterID, offset, chapterTotalSize) at that chapter and offset; chapter 0 is the book's cover
 * page. A chapter comes from the chapter cache or the server (UserTaskManager.loadReadingPage), is
 * laid out in pages (ReadState) and shown in a PageFlipView, which turns the pages. The menu, the
 * catalogue and the reader's dialogs belong to readerController. A book on the shelf keeps its
 * reading position there; one that is not asks to go on the shelf when the reader closes.
 * With the vertical page-turn effect (2) the scroll reader shows the chapters instead: a list laid
 * out by the bound ReaderService, whose chapters follow one another.
 */
public class BookActivity extends BaseActivity implements ReaderContract.BookActivityBean {
    /**
     * Set in onCreate. onDestroy clears it only while it still points at the instance being
     * destroyed, so an older reader that is destroyed late does not clear a newer one.
     */
    private static BookActivity instance;
    /** The battery's charge in percent, as the last battery broadcast gave it. */
    public static int batteryLevel = 100;
    /** Set while the menu shows. */
    public boolean menuShown;
    /** Set while the pull-down bookmark holds the page still. */
    public boolean flipLocked;
    /** The panel over a chapter that may no longer be read; while it shows, the page takes no touches. */
    public View lockPanel;
    PageFlipView pageView;
    BookDialogManager readerController;
    /**
     * openBook replaces it with an empty list and onCatalogLoaded fills it. loadChapter takes the
     * last entry to be the highest chapter number.
     */
    BookDirectoryList directoryList = new BookDirectoryList();
    /** The active network's type, -1 without one. */
    int networkType;
    boolean isChapterLoading;
    /**
     * True from openBook until the details answer arrives, even an empty one; until then the
     * scroll reader is not handed the book.
     */
    boolean isBookInfoLoading;
    boolean readSucceeded;
    /** A permission check of the chapter shown is under way (paid and borrowed chapters). */
    boolean isCheckingPermission;
    /** The panel over a locked chapter: its order part, and its part telling that a free period ended. */
    View lockLayout;
    View chapterOrderLayout;
    View freeExpiredLayout;
    TextView freeExpiredText;
    View freeExpiredButton;
    /** The order of the chapter loading (orderChapter), ended once it shows. */
    private BookOrderCallback pendingOrder;
    /** Auto flip: to begin once the chapter shows, and running. */
    boolean autoReadPending;
    boolean isAutoReading;
    boolean isSpeaking;
    /** Read aloud: the engine, the text it speaks, and whether the chapter's text ran out. */
    SpeechSynthesizer synthesizer;
    String speakingText = "";
    boolean isSpeechEnded;
    /** Read aloud turns to the next page without the flip animation (off: each page flips). */
    boolean autoTurnPage;
    /** Seconds left on the sleep timer, 0 when it is off; it ends at sleepEndTime (SystemClock.elapsedRealtime). */
    int sleepSeconds;
    long sleepEndTime;
    private final Runnable sleepTimerTick = new SleepTimerTick(this);
    /** The engine's voices for the speaker codes "0" to "5". */
    static final String[] VOICES = {"xiaoyan", "xiaofeng", "xiaomeng", "nannan", "xiaorong", "xiaoqian"};
    /** The first two voices are the engine's own; the others come with the voice plugin. */
    static final int ENGINE_VOICES = 2;
    private final UserTaskManager taskManager = new UserTaskManager();
    private final PageParams pageParams = new PageParams();
    private BookSettingInfo settings;
    private boolean settingsChanged;
    private ReadState readState;
    private ReaderBroadcastReceiver receiver;
    /**
     * In milliseconds. Both startAutoRead and each auto-flip run post with it, so the first page
     * turns 8 seconds after auto flip starts.
     */
    static final long AUTO_FLIP_INTERVAL = 8000;
    /**
     * All timed tasks run on the main thread, so they can touch views directly; onDestroy removes
     * every one of them with a single call.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoFlipTask = new AutoFlipTask(this);
    private final Runnable screenOffTask = new ScreenOffTask(this);
    /** The scroll reader: its list, rows, service, status callback and clock strip (null in page mode). */
    UpAndDownExpandableListView scrollView;
    BookExpandableAdapter scrollAdapter;
    ReaderInterface readerService;
    private ReaderServiceConnection readerConnection;
    /**
     * It is registered when the service connects and unregistered in onDestroy, but only while
     * that service is still held.
     */
    final ScrollStatusCallback scrollStatus = new ScrollStatusCallback(this, 0);
    private TimeAndBatteryView timeView;
    /** The scroll reader holds a chapter and may take the next one at its bottom. */
    boolean loadNextPending;
    /** The chapter that joins the scroll reader's bottom without moving the list, -1 for none. */
    private int appendingChapter = -1;
    /**
     * The chapter last given to the scroll reader, the one to show at an offset once laid out, and
     * the last locked one.
     */
    private ChapterInfo scrollChapter;
    private ChapterInfo scrollJump;
    private int scrollJumpOffset;
    private ChapterInfo scrollLocked;
    /** Red packets: when the next may come (ms since the epoch, as the server says), and their pictures. */
    long nextRedPaperTime;
    final RedPaperStore redPaperStore = new RedPaperStore();
    private final Runnable redPaperCheck = new RedPaperCheckTask(this);
    /** Hears the system's brightness setting while the reader is open. */
    private BrightnessObserver brightnessObserver;

    /** Holds the reader for its message handler (ReaderMessageHandler). */
    static class HandlerHolder {
        final BookActivity activity;

        HandlerHolder(BookActivity activity) {
            this.activity = activity;
        }
    }

    /** The reader while it is open, else null. */
    public static BookActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_book);
        instance = this;
        settings = PrefUtils.getReadSettings();
        // Pages are first laid out for the full screen; onPageSizeChanged lays them out again if
        // the view ends up with a different size.
        pageParams.apply(settings, AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
        pageView = new PageFlipView(this);
        ((FrameLayout) findViewById(R.id.reader_page)).addView(pageView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lockPanel = findViewById(R.id.reader_lock);
        // Both names point to one view, so code that uses either field shows and hides the same
        // panel.
        lockLayout = lockPanel;
        chapterOrderLayout = findViewById(R.id.reader_lock_order);
        freeExpiredLayout = findViewById(R.id.reader_free_expired);
        freeExpiredText = (TextView) findViewById(R.id.reader_free_expired_text);
        freeExpiredButton = findViewById(R.id.reader_free_expired_button);
        freeExpiredButton.setOnClickListener(new OtherChapterClickListener(this));
        readerController = new BookDialogManager(this);
        // The scroll reader is created before anything is drawn, and it hides the page view, which
        // stays in place for key handling.
        if (isUpAndDownMode()) {
            openScrollReader();
        }
        // The window brightness gets -1 while the settings follow the system, otherwise the stored
        // night or day brightness.
        AppUtils.setBrightness(this, settings.isCheckFollowSystem() ? -1
                : settings.isNightMode() ? settings.getBrightnessNight() : settings.getBrightness());
        keepScreenOn();
        pageView.refreshPage();
        receiver = new ReaderBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        brightnessObserver = new BrightnessObserver(this, handler);
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false,
                brightnessObserver);
        findViewById(R.id.reader_free_expired_continue).setOnClickListener(new ContinueReadClickListener(this));
        Bundle bundle = getIntent().getBundleExtra("BookActivity");
        // With no bundle, openBook(null) only stores the null and returns, so no book is loaded
        // and readState stays null.
        if (bundle != null && findOnShelf(bundle.getString("bookId")) == null) {
            // a book the shelf does not hold: its details and chapter list are fetched first
            new BookSyncTask(this, this, getString(R.string.reader_book_syncing), true, bundle, null).execute();
        } else {
            openBook(bundle);
        }
    }

    /** Opens the book the reader was started with. */
    void openBook() {
        // Reads back the bundle that openBook(Bundle) stored, so a later call reopens the last
        // book that was asked for.
        openBook(getIntent().getBundleExtra("BookActivity"));
    }

    /** The system's brightness changed: while the reader follows it, the page takes it. */
    void onSystemSettingChanged() {
        if (settings.isCheckFollowSystem()) {
            // The system value runs from 0 to 255 and is scaled to a percent of at least 1. For
            // example 128 gives 128*100/255 = 50, 0 gives 1, and a missing value (255) gives 100.
            int level = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
            AppUtils.setBrightness(this, Math.max(1, level * 100 / 255));
        }
    }

    /** Opens the book the bundle names, in place of the one being read. */
    public void openBook(Bundle bundle) {
        // The bundle is stored before the null check, so even a null bundle replaces the book that
        // openBook() and onRestart will use next.
        getIntent().putExtra("BookActivity", bundle);
        if (bundle == null) {
            return;
        }
        String bookId = bundle.getString("bookId");
        BookInfo book = findOnShelf(bookId);
        if (book == null) {
            // A book that is not on the shelf starts as a stand-alone record holding only its id;
            // onBookInfoLoaded fills in its details later.
            book = new BookInfo();
            book.setBookId(bookId);
        }
        readState = new ReadState(this, book);
        directoryList = new BookDirectoryList();
        // From here until a chapter shows again, a chapter that fails does not yet show the page
        // that offers to load it again.
        readerController.chapterLoaded = false;
        isBookInfoLoading = true;
        // an answer still due for the book before touches no page until this one's chapter is in
        isChapterLoading = true;
        // Details, picture and catalogue are requested side by side; only the catalogue's answer
        // leads on to loading a chapter.
        taskManager.loadDataWithFlag(this, bookId, false, false, new BookInfoCallback(this));
        new RequestBuilder().create(ReaderApi.class).getRedPaperPicture().enqueue(new RedPaperBitmapCallback(this));
        // Bundle.getInt gives 0 for a missing key, so a bundle without chapterNum opens chapter 0,
        // the cover, at offset 0.
        taskManager.loadChapterList(this, false, bookId, false, new CatalogLoadCallback(this,
                bundle.getInt("chapterNum"), bundle.getString("chapterID"), bundle.getInt("offset")));
    }

    /** Leaves the reader, keeping the reading position on the shelf. */
    public void closeBook() {
        // The position is saved before finish, so the shelf holds the page that was last shown.
        saveReadingPosition();
        finish();
    }

    /** Leaves the reader; a book not on the shelf first asks to go on it. */
    public void exitReader() {
        // Without readState no book was opened, so the reader closes at once without asking.
        if (readState != null && isPreview()) {
            readerController.showExitDialog(this);
        } else {
            closeBook();
        }
    }

    /** The book's details arrived (null when they could not be had); a book gone from the store says so. */
    void onBookInfoLoaded(BookInfo info) {
        // Cleared first, so the scroll reader is no longer held back even when the details could
        // not be had.
        isBookInfoLoading = false;
        if (info == null) {
            return;
        }
        // Any status other than 100 shows the book-off dialog and leaves the book's fields as they
        // were.
        if (info.getResponseInfo().getStatus() != 100) {
            readerController.showBookOffDialog();
            return;
        }
        BookInfo book = readState.getBookInfo();
        book.setBookName(info.getBookName());
        book.setBookAuthor(info.getBookAuthor());
        book.setBookCopyrightOwner(info.getBookCopyrightOwner());
        book.setBookTotalSize(info.getBookTotalSize());
        book.setChapterTotalSize(info.getChapterTotalSize());
        book.setIsBorrowed(info.getIsBorrowed());
        // The scroll reader needs both the details and the service; whichever of the two arrives
        // last hands it the book, and onReaderServiceConnected covers the other order.
        if (scrollAdapter != null && readerService != null) {
            scrollAdapter.setBookInfo(book);
            scrollAdapter.setService(readerService);
            showScrollChapter(scrollChapter, false);
        }
        ReaderPage page = readState.getCurrentPage();
        // A cover page drawn before the details came in lacks them, so its cached pages are
        // dropped and it is drawn again.
        if (page != null && page.getChapter().getChapterNum() == 0) {
            readState.clearCache();
            refreshPage(false);
        }
    }

    /** The catalogue arrived (empty without the server): the chapter asked for opens. */
    void onCatalogLoaded(List<ChapterInfo> chapters, int chapterNum, String chapterId, int offset) {
        // Entries are added to the list that openBook had just emptied, and the chapter then loads
        // with progress shown.
        directoryList.getChapterList().addAll(chapters);
        loadChapter(chapterNum, chapterId, offset, true, false);
    }

    /**
     * Opens a chapter (0 is the cover page) at the page that holds the offset, or at its last page;
     * showLoading shows progress while it loads.
     */
    public void loadChapter(int chapterNum, String chapterId, int offset, boolean showLoading, boolean toLastPage) {
        List<ChapterInfo> chapters = directoryList.getChapterList();
        // Chapter numbers below 0 only show the first-page toast; nothing is loaded.
        if (chapterNum < 0) {
            AppUtils.showToastRes(R.string.reader_first_page, false);
            return;
        }
        // An empty catalogue skips this check, so any number from 0 up is tried. For example, if
        // the catalogue ends at chapter 120, asking for 121 shows the last-page toast and opens
        // the end page.
        if (!chapters.isEmpty() && chapterNum > chapters.get(chapters.size() - 1).getChapterNum()) {
            AppUtils.showToastRes(R.string.reader_last_page, false);
            openBookEnd();
            return;
        }
        BookInfo book = readState.getBookInfo();
        ChapterInfo chapter = null;
        // The loop does not stop at the first match, so if two entries share a number the later
        // one is used.
        for (ChapterInfo each : chapters) {
            if (each.getChapterNum() == chapterNum) {
                chapter = each;
            }
        }
        // A chapter the catalogue does not hold is requested from its number and id alone, with an
        // empty name.
        if (chapter == null) {
            chapter = new ChapterInfo();
            chapter.setBookID(book.getBookId());
            chapter.setChapterNum(chapterNum);
            chapter.setChapterId(chapterId);
            chapter.setChapterName("");
        }
        // This must be set before any request, because onChapterLoaded and onChapterFailed compare
        // their chapter against this very object.
        readState.setPendingChapter(chapter, offset, toLastPage);
        // The cover page needs no server call; it takes the book's name, or "" before the details
        // arrive, and shows at once with no text.
        if (chapterNum == 0) {
            chapter.setChapterName(book.getBookName() == null ? "" : book.getBookName());
            readState.showPending(chapter, null);
            new ChapterLoadCallback(this, chapter, showLoading, book).callBack(null);
            return;
        }
        isChapterLoading = true;
        readerController.isLoading = true;
        // The last argument is the book's stored auto-buy choice, read fresh at every load.
        taskManager.loadReadingPage(this, book, chapter, showLoading, false, true, PrefUtils.isAutoBuy(book.getBookId()));
    }

    /** Opens the chapter again at the place it was asked for. */
    public void loadChapter(boolean showLoading, BookInfo book, ChapterInfo chapter) {
        // The offset of the earlier request is used again, and the chapter opens at that page
        // rather than its last one.
        loadChapter(chapter.getChapterNum(), chapter.getChapterId(), readState.getPendingOffset(), showLoading, false);
    }

    /**
     * Offline, the chapter asked for shows as the page that offers to load it again; otherwise it
     * is loaded again.
     */
    public void loadChapter(boolean offline) {
        ChapterInfo chapter = readState.getPendingChapter();
        if (!offline) {
            loadChapter(false, readState.getBookInfo(), chapter);
            return;
        }
        // A Gson round trip gives a separate object with the same fields, so setting type 3 does
        // not change the pending chapter or the catalogue entry.
        ChapterInfo offlineChapter = new Gson().fromJson(new Gson().toJson(chapter), ChapterInfo.class);
        // Type 3 marks the offline page: saveReadingPosition skips it, and onNetworkChanged loads
        // it again once a network returns.
        offlineChapter.setChapterType(3);
        readState.showPending(offlineChapter, null);
        showScrollChapter(offlineChapter, true);
        new ChapterLoadCallback(this, offlineChapter, false, readState.getBookInfo()).callBack(null);
    }

    /** The chapter asked for arrived from loadReadingPage; a paid one not bought comes locked, without text. */
    public void onChapterLoaded(ChapterInfo chapter, ChapterContentInfo content, boolean showLoading) {
        // Answers for a chapter that was left before it arrived are dropped by this identity
        // check.
        if (chapter != readState.getPendingChapter()) {
            return;
        }
        // The server's chapter record, when it sends one, takes the place of the catalogue's entry
        // from here on.
        ChapterInfo info = content.getChapterInfo() != null ? content.getChapterInfo() : chapter;
        // Only a type 2 chapter, the locked one, may come without text; for any other type,
        // missing text counts as a failure naming the chapter number.
        if (content.getContent() == null && info.getChapterType() != 2) {
            onChapterFailed(chapter, new ChapterLoadException("章节不存在" + chapter.getChapterNum()), showLoading);
            return;
        }
        readState.showPending(info, content.getContent());
        showScrollChapter(info, true);
        if (info != chapter) {
            // the catalogue's chapter keeps the server's word on its free period for its cached loads
            chapter.setIsFree(info.getIsFree());
            chapter.setFreeEndTime(info.getFreeEndTime());
            new ChapterDao().insertChapters(Collections.singletonList(chapter), true);
        }
        BookInfo book = readState.getBookInfo();
        if (content.getContent() != null && (info.getIsFree() == 1 || book.getIsBorrowed() > 0)) {
            // a free period or a borrowed book may have ended: the server says whether it still may be read
            isCheckingPermission = true;
            taskManager.checkChapterCanRead(this, book.getBookId(), info.getChapterNum(), new ChapterPermissionCallback(this, info, book));
        }
        // Passing a null error takes the success path of the shared load callback.
        new ChapterLoadCallback(this, info, showLoading, book).callBack(null);
        // The order is ended only after the chapter is shown, and it is cleared so that it ends
        // only once.
        if (pendingOrder != null) {
            pendingOrder.setChapterInfo(info);
            pendingOrder.callBack(content);
            pendingOrder = null;
        }
    }

    /** The chapter asked for could not be had: the reader offers to load it again. */
    public void onChapterFailed(ChapterInfo chapter, Exception error, boolean showLoading) {
        // As in onChapterLoaded, a failure for a chapter that is no longer pending is ignored.
        if (chapter != readState.getPendingChapter()) {
            return;
        }
        readerController.isLoading = false;
        new ChapterLoadCallback(this, chapter, showLoading, readState.getBookInfo()).callBack(error);
    }

    /** Draws the pages again; relayout lays them out anew with the settings first. */
    public void refreshPage(boolean relayout) {
        if (relayout) {
            // The size is read back from pageParams itself, so only the settings change the layout
            // here.
            pageParams.apply(settings, (int) pageParams.width, (int) pageParams.height);
            pageView.refreshPage();
        }
        try {
            pageView.loadPages(false);
        } catch (Exception e) {
            // no page yet
        }
        // The scroll reader takes the new settings, and expanding every group again shows the rows
        // laid out anew.
        if (relayout && scrollAdapter != null) {
            scrollAdapter.applySettings(settings);
            scrollView.expandAll();
        }
    }

    /** The page view took its size: pages of that size are laid out. */
    public void onPageSizeChanged(int width, int height) {
        // Only a different whole-pixel size lays the pages out again. For example, params made for
        // a 1080×1920 screen are redone when the view measures 1080×1800, and an unchanged size
        // does nothing.
        if (width != (int) pageParams.width || height != (int) pageParams.height) {
            pageParams.apply(settings, width, height);
            pageView.refreshPage();
            refreshPage(false);
        }
    }

    /** A page turn ended on the next or previous page of the chapter. */
    public void onPageTurned(boolean forward) {
        // The order matters: the state turns first, so the redraw, the saved position, the
        // progress and the spoken page all see the new page.
        readState.turn(forward);
        refreshPage(false);
        saveReadingPosition();
        readerController.updateProgress();
        if (isSpeaking) {
            speakPage();
        }
    }

    /**
     * Shows the scroll reader in place of the pages, with the clock and battery strip below it, and
     * binds the service that lays its chapters out.
     */
    private void openScrollReader() {
        // The frame takes the page colour because the scroll list and the strip below it are laid
        // over it with margins.
        FrameLayout frame = (FrameLayout) findViewById(R.id.reader_page);
        frame.setBackgroundColor(settings.getBgColor());
        pageView.setVisibility(View.GONE);
        scrollView = new UpAndDownExpandableListView(this);
        scrollAdapter = new BookExpandableAdapter(this);
        scrollView.setAdapter(scrollAdapter);
        scrollView.setOnBottomListener(new UpAndDownListener(this));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins are 22 dp at the sides and 32 dp at top and bottom; the 24 dp strip sits 4 dp
        // above the bottom, and 4+24 = 28 dp stays inside the list's 32 dp bottom margin.
        params.setMargins(AppUtils.dip2px(22), AppUtils.dip2px(32), AppUtils.dip2px(22), AppUtils.dip2px(32));
        frame.addView(scrollView, params);
        timeView = new TimeAndBatteryView(this);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dip2px(24), Gravity.BOTTOM);
        params.setMargins(AppUtils.dip2px(22), 0, AppUtils.dip2px(22), AppUtils.dip2px(4));
        frame.addView(timeView, params);
        readerConnection = new ReaderServiceConnection(this);
        // Binding is asynchronous; the service arrives later through onReaderServiceConnected.
        bindService(new Intent(this, ReaderService.class), readerConnection, BIND_AUTO_CREATE);
    }

    /**
     * The scroll reader's service is bound: it lays out with the reader's settings, and once the
     * book's details are in (its cover shows them) it takes the book and the chapter already loaded.
     */
    void onReaderServiceConnected(ReaderInterface service) {
        readerService = service;
        try {
            // If registering fails, the error is printed and set-up goes on, but no layout status
            // then comes back.
            service.registerCallback(scrollStatus);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        scrollAdapter.applySettings(settings);
        // scrollChapter may still be null here, and showScrollChapter then returns without doing
        // anything.
        if (readState != null && !isBookInfoLoading) {
            scrollAdapter.setBookInfo(readState.getBookInfo());
            scrollAdapter.setService(service);
            showScrollChapter(scrollChapter, false);
        }
    }

    /**
     * Gives a loaded chapter to the scroll reader (a paid one shows its buy box, one that could not
     * be had its retry box); with show, the list shows it at the offset asked for unless it joins
     * the bottom.
     */
    private void showScrollChapter(ChapterInfo chapter, boolean show) {
        // Nothing is kept without an adapter, which means in page mode every call returns here.
        if (scrollAdapter == null || chapter == null) {
            return;
        }
        // The chapter is kept even without a service, so that onReaderServiceConnected or
        // onBookInfoLoaded can hand it over later.
        scrollChapter = chapter;
        if (chapter.getChapterType() == 2) {
            // A locked chapter is remembered so that onChapterBought can load it again with its
            // text.
            scrollLocked = chapter;
        }
        // For example, with chapter 7 shown, reaching the bottom sets appendingChapter to 8; when
        // chapter 8 arrives with show true it does not move the list, and appendingChapter goes
        // back to -1.
        if (show && chapter.getChapterNum() != appendingChapter) {
            scrollJump = chapter;
            scrollJumpOffset = readState.getPendingOffset();
        }
        if (chapter.getChapterNum() == appendingChapter) {
            appendingChapter = -1;
        }
        // Without a service the chapter is only remembered, as described above.
        if (scrollAdapter.getService() != null) {
            try {
                scrollAdapter.getService().loadChapter(new Chapter(chapter));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** The scroll reader's service laid a chapter out (status 0) or could not: the list shows what it holds. */
    void onScrollChapterLaidOut(int status) {
        // The list is redrawn whatever the status, but it only jumps on status 0, and each jump is
        // used only once.
        scrollAdapter.notifyDataSetChanged();
        scrollView.expandAll();
        if (status == 0 && scrollJump != null) {
            showScrollLine(scrollJump.getChapterNum(), scrollJumpOffset);
            scrollJump = null;
        }
        // Set whatever the status, so that once any answer comes back the list may ask for the
        // next chapter at its bottom.
        loadNextPending = true;
    }

    /** Reading aloud finished a page in the scroll reader: the next page is read, and the list shows its first line. */
    void scrollToNext() {
        // The page reader's state also advances in scroll mode, because reading aloud takes its
        // text from readState's current page.
        readState.turn(true);
        ReaderPage page = readState.getCurrentPage();
        showScrollLine(page.getChapter().getChapterNum(), page.getPageOffset());
        speakPage();
    }

    /** The scroll reader shows, at its top, the line of the chapter at that character offset. */
    private void showScrollLine(int chapterNum, int offset) {
        try {
            // The chapter number goes in as the group position and the service's answer for the
            // offset as the child position of ExpandableListView.setSelectedChild, which also
            // expands the group.
            scrollView.setSelectedChild(chapterNum, readerService.getOffsetAt(chapterNum, offset), true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** The scroll reader reached its bottom: the chapter after the one shown joins it there. */
    void loadNextChapter() {
        // This is set before the request so that showScrollChapter knows the arriving chapter
        // joins at the bottom. It counts from the chapter of readState's current page.
        appendingChapter = readState.getCurrentPage().getChapter().getChapterNum() + 1;
        loadNextChapter(false);
    }

    @Override
    public BookSettingInfo getBookSettingInfo() {
        return settings;
    }

    /** A tap on the scroll reader's text opens the menu. */
    @Override
    public void onTextTapped() {
        readerController.showMenu(false);
    }

    /** Whether the scroll reader shows the book (page-turn effect 2) instead of the pages. */
    boolean isUpAndDownMode() {
        return settings.getFlipPageModel() == 2;
    }

    /** Shows or hides the panel over a chapter that may no longer be read. */
    void showChapterLock(boolean locked) {
        // The task runs at once on the calling thread; it is not posted to the handler.
        new ChapterLockTask(this, locked).run();
    }

    /**
     * Loads the chapter again buying it on the way (the book's auto-buy, when the coins cover it);
     * BookOrderCallback ends the order once it shows.
     */
    void orderChapter(int chapterNum, String chapterId, int offset, boolean showLoading, boolean toLastPage) {
        // The order must be in place before the load starts, so that onChapterLoaded can hand it
        // the arriving chapter.
        pendingOrder = new BookOrderCallback(this);
        loadChapter(chapterNum, chapterId, offset, showLoading, toLastPage);
    }

    /** Chapters were bought: the one shown loads again, now with its text. */
    public void onChapterBought() {
        if (scrollLocked != null) {
            // A locked chapter of the scroll reader loads again from offset 0 with progress shown,
            // and is forgotten afterwards.
            loadChapter(scrollLocked.getChapterNum(), scrollLocked.getChapterId(), 0, true, false);
            scrollLocked = null;
            return;
        }
        pageView.refreshChapter();
    }

    /** A chapter shows: from now on a chapter that fails shows the page that offers to load it again. */
    void onChapterUnlocked() {
        readerController.chapterLoaded = true;
    }

    /** Auto flip: the pages turn by themselves every few seconds until a touch or a locked page stops them. */
    public void startAutoRead() {
        isAutoReading = true;
        // Removing the task first keeps at most one run pending, however often auto flip is
        // started.
        handler.removeCallbacks(autoFlipTask);
        handler.postDelayed(autoFlipTask, AUTO_FLIP_INTERVAL);
    }

    public void stopAutoRead() {
        isAutoReading = false;
        // Both steps are needed: removing the task stops the next post, and clearing the flag
        // makes a run already under way return early.
        handler.removeCallbacks(autoFlipTask);
    }

    /** A touch while the pages turn by themselves only stops them. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoReading) {
            stopAutoRead();
            // Returning true uses up the whole touch, so it neither turns a page nor opens the
            // menu.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Each touch keeps the screen lit for the minutes the settings give (0: always). */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        keepScreenOn();
    }

    void keepScreenOn() {
        // The keep-on flag is added each time and the countdown starts over. For example, 5
        // minutes posts the screen-off task after 300000 ms, and 0 posts nothing, so the flag
        // stays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler.removeCallbacks(screenOffTask);
        if (settings.getScreenOffTime() > 0) {
            handler.postDelayed(screenOffTask, settings.getScreenOffTime() * 60000L);
        }
    }

    /** Back from the settings or font screen: the pages take the stored settings. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The settings screens store settings through PrefUtils, so they are read again here
        // before anything is drawn.
        settings = PrefUtils.getReadSettings();
        if (readState != null && isUpAndDownMode() != (scrollView != null)) {
            // The page-turn effect went to or from the scroll reader: the book opens again in the
            // other one, at the page shown.
            ReaderPage page = readState.getCurrentPage();
            Bundle bundle = getIntent().getBundleExtra("BookActivity");
            if (page != null && bundle != null) {
                bundle.putInt("chapterNum", page.getChapter().getChapterNum());
                bundle.putString("chapterID", page.getChapter().getChapterId());
                bundle.putInt("offset", page.getPageOffset());
            }
            // The return skips the redraw below, because the recreated reader lays the book out
            // afresh.
            recreate();
            return;
        }
        keepScreenOn();
        if (readState != null) {
            // Cached pages were laid out with the old settings, so they are dropped before the
            // full relayout.
            readState.clearCache();
            refreshPage(true);
        }
    }

    /** A chapter shows: its place is kept, the catalogue follows, and a first reader sees the guide. */
    void onChapterDisplayed() {
        // The place is saved first; then chapters ahead are fetched, the red packet check is set
        // again, progress updates and reading aloud moves to the new chapter.
        saveReadingPosition();
        precacheChapters();
        // Any earlier check is removed first, so only one check waits at a time.
        handler.removeCallbacks(redPaperCheck);
        handler.postDelayed(redPaperCheck, Math.max(0, nextRedPaperTime - System.currentTimeMillis()));
        readerController.updateProgress();
        if (isSpeaking) {
            speakPage();
        }
        // The guide keeps showing on each chapter until onReadGuideClosed stores the flag.
        if (!PrefUtils.getBoolean("readGuideShown", false)) {
            readerController.showGuidePopup(this);
        }
    }

    /** Fetches the chapters after the one shown into the chapter cache, as many as the settings say. */
    private void precacheChapters() {
        int from = readState.getCurrentPage().getChapter().getChapterNum();
        String bookId = readState.getBookInfo().getBookId();
        for (ChapterInfo each : directoryList.getChapterList()) {
            // For example, with chapter 10 shown and a cache count of 3, chapters 11 to 13 that
            // are not yet cached are fetched; with 0, none are.
            if (each.getChapterNum() > from && each.getChapterNum() <= from + settings.getCachingChapterNum()
                    && !ChapterCacheUtils.isChapterCached(bookId, each.getChapterNum())) {
                // No callback is passed, so these loads only fill the cache and never touch the
                // pages.
                taskManager.loadChapterWithCallback(this, readState.getBookInfo(), each, null);
            }
        }
    }

    /** The reading guide was closed: it does not show again. */
    void onReadGuideClosed() {
        PrefUtils.putBoolean("readGuideShown", true);
    }

    /** Whether the book is read without being on the shelf. */
    boolean isPreview() {
        // This needs readState; exitReader checks it before calling.
        return findOnShelf(readState.getBookInfo().getBookId()) == null;
    }

    /** Back online, a chapter that failed to load loads again. */
    void onNetworkChanged() {
        ReaderPage page = readState == null ? null : readState.getCurrentPage();
        // networkType is -1 without a network, so only a live network loads the offline page
        // again.
        if (networkType >= 0 && page != null && page.getChapter().getChapterType() == 3) {
            loadChapter(false);
        }
    }

    /** The page reader draws the clock with each page (refreshPage); nothing else shows it. */
    void updateTime() {
    }

    private BookInfo findOnShelf(String bookId) {
        // A linear search by id; a null id never matches, so that book is treated as one that is
        // not on the shelf.
        for (BookInfo book : BookshelfManager.getInstance().getBooks()) {
            if (book.getBookId().equals(bookId)) {
                return book;
            }
        }
        return null;
    }

    /**
     * A book on the shelf keeps the chapter and the place in it that the reader shows (the scroll
     * reader: the line at its top).
     */
    private void saveReadingPosition() {
        ReaderPage page = readState == null ? null : readState.getCurrentPage();
        BookInfo shelved = readState == null ? null : findOnShelf(readState.getBookInfo().getBookId());
        // Books that are not on the shelf keep no position, and neither does the offline page.
        if (page == null || shelved == null || page.getChapter().getChapterType() == 3) {
            return;
        }
        ChapterInfo chapter = page.getChapter();
        int offset = chapter.getBookOffset();
        // In scroll mode the list's top line decides where the reader is; if no catalogue entry
        // has the top line's chapter number, the page's chapter and its book offset are kept.
        Line top = scrollView == null ? null : scrollView.getTopLine();
        for (ChapterInfo each : directoryList.getChapterList()) {
            if (top != null && each.getChapterNum() == top.getChapter().getChapterNum()) {
                chapter = each;
                offset = top.getStartOffset();
            }
        }
        // The new place is written onto the shelf book's own chapter record, and that record is
        // then stored with BookDao.
        ChapterInfo shelvedChapter = shelved.getChapterInfo();
        shelvedChapter.setChapterNum(chapter.getChapterNum());
        shelvedChapter.setChapterId(chapter.getChapterId());
        shelvedChapter.setChapterName(chapter.getChapterName());
        shelvedChapter.setBookOffset(offset);
        new BookDao().saveBooks(Collections.singletonList(shelved), false);
    }

    public BookSettingInfo getReadSettings() {
        return settings;
    }

    public PageParams getPageParams() {
        return pageParams;
    }

    public ReadState getReadState() {
        return readState;
    }

    public PageFlipView getPageView() {
        return pageView;
    }

    public BookDialogManager getMenuController() {
        return readerController;
    }

    /** The book's chapters. */
    public BookDirectoryList getCatalog() {
        return directoryList;
    }

    public DisplayMetrics getScreenInfo() {
        return getResources().getDisplayMetrics();
    }

    /** The view the reader's bars and popups are shown over. */
    public View getContentRoot() {
        return pageView;
    }

    /** Whether a setting changed while the menu showed, so that the pages are drawn anew. */
    public boolean isSettingsChanged() {
        return settingsChanged;
    }

    public void onMenuOpen() {
        menuShown = true;
    }

    public void onMenuClose() {
        menuShown = false;
    }

    /** The page colours changed in the settings: the pages (or the scroll reader) take them. */
    public void applyColors() {
        // The page size stays the same; only colours and settings are applied again.
        pageParams.apply(settings, (int) pageParams.width, (int) pageParams.height);
        pageView.refreshPage();
        if (scrollAdapter != null) {
            // The frame behind the scroll list shows the page colour, so it is repainted along
            // with the rows.
            findViewById(R.id.reader_page).setBackgroundColor(settings.getBgColor());
            scrollAdapter.applySettings(settings);
        }
    }

    /** Opens the catalogue. */
    public void openCatalog() {
        readerController.showChapterList();
    }

    /** Opens a link of the text, or a picture, in the browser. */
    public void openLink(String url) {
        new OpenBrowserCallback(this, url).onResult(null);
    }

    /** The pull-down bookmark went past its mark: the page's bookmark is added or taken away. */
    public void updateBookmark(boolean pulledPastMark) {
        // The pull popup closes either way; the bookmark toggles only when the pull went past the
        // mark, and the page is redrawn in both cases.
        pageView.dismissPullPopup();
        if (pulledPastMark) {
            readState.toggleBookmark(true);
        }
        refreshPage(false);
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    /** Starts reading aloud from the page shown, with the voice and speed of the settings. */
    public void startSpeech() {
        if (synthesizer == null) {
            // The engine is created only once and kept until onDestroy destroys it.
            synthesizer = SpeechSynthesizer.createSynthesizer(this, new SpeechInitListener(this));
        }
        // Auto flip is stopped so the page does not turn underneath the voice.
        stopAutoRead();
        isSpeaking = true;
        speakPage();
    }

    /**
     * Speaks the page shown; the listener goes on to the next page when it completes. A page that
     * may not be read on (a paid chapter not bought, or offline) ends reading aloud.
     */
    void speakPage() {
        // a paid, special or locked chapter is not read out
        if (readerController.isSpecialChapter() || readState.getCurrentPage().getChapter().isDelete()) {
            stopSpeech(true);
            readerController.dismissAll(true);
            return;
        }
        StringBuilder text = new StringBuilder();
        // The runs of every line are joined with no separator between lines, and the result is
        // kept in speakingText.
        for (TextLine line : readState.getCurrentPage().getLines()) {
            for (int i = 0; i < line.getRunCount(); i++) {
                text.append(line.getRun(i).getText());
            }
        }
        speakingText = text.toString();
        // Voice and speed are set again at every call, so setSpeakSpeed and setSpeaker take effect
        // by calling this, which starts the page over from its beginning.
        synthesizer.setParameter(SpeechConstant.VOICE_NAME, VOICES[Integer.parseInt(settings.getSpeakerStyle())]);
        synthesizer.setParameter(SpeechConstant.SPEED, String.valueOf(settings.getSpeakSpeed()));
        synthesizer.startSpeaking(speakingText, new SpeechSynthesizerListener(this));
    }

    /** Stops the voice; exit also leaves read-aloud (else it goes on, e.g. with another voice). */
    public void stopSpeech(boolean exit) {
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
        }
        speakingText = "";
        // Without exit the read-aloud mode stays on, so the next speakPage goes on reading; exit
        // also turns the sleep timer off.
        if (exit) {
            isSpeaking = false;
            cancelSleepTimer();
        }
    }

    /** The speed of reading aloud (0 to 100), kept for the next time; reading goes on at it. */
    public void setSpeakSpeed(int speed) {
        settings.setSpeakSpeed(speed);
        // Stored at once, so the next reading session starts at this speed too.
        PrefUtils.saveReadSettings(settings);
        if (isSpeaking) {
            speakPage();
        }
    }

    /** Reading aloud stops after the given minutes; the speaker bar counts them down. */
    public void startSleepTimer(int minutes) {
        // Any earlier countdown is removed, so a new choice replaces it instead of running
        // alongside it.
        handler.removeCallbacks(sleepTimerTick);
        sleepSeconds = minutes * 60;
        // For example, 30 minutes gives 1800 seconds and an end time 1800000 ms ahead;
        // elapsedRealtime is not changed by the wall clock being set.
        sleepEndTime = SystemClock.elapsedRealtime() + sleepSeconds * 1000L;
        readerController.updateRemainTime(sleepSeconds);
        handler.postDelayed(sleepTimerTick, 1000);
    }

    /** Turns the sleep timer off. */
    public void cancelSleepTimer() {
        handler.removeCallbacks(sleepTimerTick);
        // A value of 0 marks the timer as off, and the speaker bar is told the same.
        sleepSeconds = 0;
        readerController.setRemainTime(0);
    }

    /**
     * The voice reading aloud ("0" to "5"), kept for the next time; reading goes on with it. A voice
     * of the plugin not yet installed opens the plugin screen (reading goes on with the voice it had),
     * and is taken once it is installed.
     */
    public void setSpeaker(String speaker) {
        int voice = Integer.parseInt(speaker);
        // Codes from "2" up need the plugin. For example, "3" with its voice not installed opens
        // the plugin screen and leaves the stored voice unchanged.
        if (voice >= ENGINE_VOICES && !PluginActivity.isInstalled(VOICES[voice])) {
            // The listener is kept in a static field of PluginActivity, so it is still there once
            // that screen finishes.
            PluginActivity.listener = new SpeakerPluginListener(this, speaker);
            startActivity(new Intent(this, PluginActivity.class));
            if (isSpeaking) {
                speakPage();
            }
            return;
        }
        settings.setSpeakerStyle(speaker);
        PrefUtils.saveReadSettings(settings);
        if (isSpeaking) {
            speakPage();
        }
    }

    /** Asks the server for the red packet of reading a while (RedPaperGetCallback shows it). */
    void requestRedPaper() {
        new RequestBuilder().create(ReaderApi.class).getRedPaper(readState.getBookInfo().getBookId())
                .enqueue(new RedPaperGetCallback(this));
    }

    /** Keeps the red packet's pictures the server gave. */
    void setRedPaperBitmap(RedPaperBitmapModel model) {
        redPaperStore.save(model);
    }

    /** Past the book's last page: the end page opens, and the server may award a red packet for finishing the book. */
    void openBookEnd() {
        String bookId = readState.getBookInfo().getBookId();
        // The award request goes out each time the end is passed, before the end page opens.
        new RequestBuilder().create(ReaderApi.class).awardRedPaper(bookId).enqueue(new RedPaperAwardCallback(this));
        Intent intent = new Intent(this, BookEndInfoActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    /** Loads the chapter after the one shown. */
    void loadNextChapter(boolean showLoading) {
        // The id is empty, so loadChapter finds the chapter by its number in the catalogue, and it
        // opens at offset 0.
        loadChapter(readState.getCurrentPage().getChapter().getChapterNum() + 1, "", 0, showLoading, false);
    }

    /** Keys go to the page first: the volume keys turn pages when that setting is on, BACK leaves. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The page view sees every key first; BACK is always reported as handled, so the
        // activity's default back handling never runs from here.
        return pageView.handleKey(keyCode, event) || keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return pageView.handleKey(keyCode, event) || keyCode == KeyEvent.KEYCODE_BACK || super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // One call removes every posted task (auto flip, screen-off, sleep timer, red packet
        // check) before the views and engine go away.
        handler.removeCallbacksAndMessages(null);
        if (synthesizer != null) {
            synthesizer.destroy();
        }
        unregisterReceiver(receiver);
        getContentResolver().unregisterContentObserver(brightnessObserver);
        // A connection exists only in scroll mode, so only then are the service unbound and the
        // clock strip unregistered.
        if (readerConnection != null) {
            if (readerService != null) {
                try {
                    readerService.unregisterCallback(scrollStatus);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            unbindService(readerConnection);
            timeView.unregister();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
