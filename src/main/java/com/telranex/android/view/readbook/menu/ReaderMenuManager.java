/*
 * Builds, shows and closes the reader's overlay windows for the hosting MyBookActivity: a
 * full-window menu dialog with a reading-progress seek bar and top-bar buttons, a bottom timer
 * bar, brightness, theme, text and guide popups, a settings dialog and a red-paper dialog. Each
 * window is kept in a field and the field is nulled when the window is dismissed, so the null and
 * isShowing checks in isAnyPopupShowing, dismissAll and updateTimerText decide what counts as
 * open. Clicks and seek changes go to listener objects that are built with this manager, so they
 * can reach its package-private fields such as menuDialog, timerPopup, remainTime and
 * timerMinutes. Bookmarks are read and written through BookMarkDao, keyed by book path and page
 * offsets. Reader settings are read from the activity's read setting and saved through PrefUtils.
 * Each analytics event is sent to both MobclickAgent and AnalyticsTracker.
 */
package com.telranex.android.view.readbook.menu;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.xiusebook.R;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.telranex.android.common.account.AnalyticsTracker;
import com.telranex.android.common.account.SpeakerDownloader;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.download.AppDownloadRequest;
import com.telranex.android.common.database.BookMarkDao;
import com.telranex.android.common.database.SpeakerDao;
import com.telranex.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.FileUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.common.utils.ThemeColors;
import com.telranex.android.model.BookMarkInfo;
import com.telranex.android.model.SpeakerInfo;
import com.telranex.android.view.readbook.MyBookActivity;
import com.telranex.android.view.reader.ReadGuidePopup;
import com.telranex.android.view.reader.view.ThemeColorPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages all reader menu UI elements including menubar, popups, and dialogs.
 */
@NBSInstrumented
public class ReaderMenuManager implements View.OnClickListener {
    /**
     * Static, so one value is shared by every manager instance in the process.
     */
    public static boolean isFirstRun = true;
    /**
     * Built by showMenu, which only makes a new one when this is null or hidden; showTimerPopup
     * and dismissAll dismiss it and set it to null.
     */
    Dialog menuDialog;
    private PopupWindow brightnessPopup;
    /**
     * Counted by isAnyPopupShowing and written to by updateTimerText; showTimerPopup replaces it
     * after dismissing the old bar.
     */
    PopupWindow timerPopup;
    private PopupWindow textPopup;
    /**
     * Only dismissed and cleared here, by dismissAll, and counted by isAnyPopupShowing.
     */
    PopupWindow coverPopup;
    private PopupWindow guidePopup;
    public PopupWindow themePopup;
    /**
     * Reused by showMenu and showTimerPopup, and updateTimerText points it at the timer bar's
     * content, so it holds whichever view was set last.
     */
    private View contentView;
    View topBar;
    private View pendingView;
    View bottomView;

    MyBookActivity bookActivity;

    private LinearLayout bottomBar;
    private ImageView iconImage;
    TextView titleText;
    boolean loading;
    TextView popupText;
    SeekBar progressBar;
    private ImageView coverImage;
    private RelativeLayout headerLayout;
    private ImageButton toggleButton;
    boolean isSettingsShown = false;
    public Dialog settingsDialog;
    /**
     * Read by updateTimerText as a count of seconds shown as minutes and seconds; showTimerPopup
     * highlights a preset only while this is above zero.
     */
    int remainTime = 0;
    private final int stateNone = 0;
    private final int stateOne = 1;
    private final int stateTwo = 2;
    private final int stateThree = 3;
    private final int stateFour = 4;
    private final int stateFive = 5;
    /**
     * showTimerPopup matches this against 15, 30, 45 and 60; any other value selects no preset
     * button.
     */
    int timerMinutes = 0;
    private final int timerLimit = 5;
    private final int maxValue = 100;
    /**
     * Set by showMenu to 47dp in pixels and added to the seek bar popup's y position.
     */
    private int menuBarHeight = 0;
    private int topBarHeight = 0;
    /**
     * Refreshed from AppUtils.getScreenWidth each time showMenu builds the menu; createBackground
     * uses it as the bitmap width.
     */
    private int screenWidth = 0;
    /**
     * Both animations are built once in the constructor and shared, so toggleBookmark replaces
     * their listener on each use.
     */
    private TranslateAnimation slideUpAnim;
    private TranslateAnimation slideDownAnim;
    public int lastPosition = -1;
    private ImageView hintImage;
    /**
     * Created with this manager, so its messages can act on the manager's fields.
     */
    Handler uiHandler = new MenuHandler(this);
    private boolean isDownloading = false;
    private boolean isNightChecked = false;
    private int currentMode = 1;
    public boolean isFirstTime = true;
    public boolean menuEnabled = true;
    private boolean isFollowSystem = false;
    /**
     * Cleared by showTimerPopup and dismissAll together with the activity's isMenuAnimating flag.
     */
    private boolean menuLocked = false;
    public boolean speakerEnabled = false;
    boolean hasPendingChange = false;
    private final String[] orientationNames = new String[]{"\u7ad6\u5c4f\u9605\u8bfb", "\u6a2a\u5c4f\u9605\u8bfb"};
    private final int minFontSize = 13;
    private final int maxFontSize = 32;
    private boolean isAutoScrolling = false;
    private boolean isSpeaking = false;
    private int selectedIndex = 0;
    private boolean isTimerRunning = false;
    private boolean isRedPaperShowing = false;
    private int pendingTheme = -1;

    /**
     * The two 200 ms animations move a view vertically by 48dp: slideDownAnim brings it from 48dp
     * above down into place, and slideUpAnim moves it back up by the same amount.
     */
    public ReaderMenuManager(MyBookActivity activity) {
        this.bookActivity = activity;
        slideDownAnim = new TranslateAnimation(0.0F, 0.0F, -AppUtils.dip2px(48.0F), 0.0F);
        slideDownAnim.setDuration(200);
        slideUpAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, -AppUtils.dip2px(48.0F));
        slideUpAnim.setDuration(200);
    }

    /**
     * Allocates a screenWidth by height ARGB bitmap and fills it by mode. Night mode paints a
     * solid rectangle in backgrounds[6][0]. Themes 5 and up paint backgrounds[5][0]. Theme 1 draws
     * read_bg_y scaled to the full screen. Other themes below 5 tile the drawable held in
     * backgrounds[theme][0]. The caller owns the returned bitmap.
     */
    private Bitmap createBackground(int height, int reserved) {
        Bitmap bitmap = Bitmap.createBitmap(this.screenWidth, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Clearing first leaves transparent any pixel that the later drawing does not cover.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        if (this.bookActivity.getReadSetting().isNightMode()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(ThemeColors.backgrounds[6][0]);
            canvas.drawRect(0.0F, 0.0F, (float) this.screenWidth, (float) height, paint);
        } else {
            int theme = this.bookActivity.getReadSetting().getTheme();
            if (theme < 5) {
                Bitmap tempBitmap;
                if (theme == 1) {
                    tempBitmap = NBSBitmapFactoryInstrumentation.decodeResource(ApplicationData.instance.getResources(), R.drawable.read_bg_y);
                    // Scaled to the full screen height, not to the requested height, so anything
                    // below the bitmap's height is cut off by the canvas.
                    tempBitmap = Bitmap.createScaledBitmap(tempBitmap, AppUtils.getScreenWidth(), AppUtils.getScreenHeight(), false);
                    canvas.drawBitmap(tempBitmap, 0.0F, 0.0F, null);
                    if (tempBitmap != null) {
                        tempBitmap.recycle();
                    }
                } else {
                    tempBitmap = NBSBitmapFactoryInstrumentation.decodeResource(this.bookActivity.getResources(), ThemeColors.backgrounds[theme][0]);
                    int bitmapWidth = tempBitmap.getWidth();
                    int bitmapHeight = tempBitmap.getHeight();
                    // One extra column and row cover the remainder: a 1080px width with a 200px
                    // tile gives 1080/200 + 1 = 6 columns, reaching 1200px, and the last column is
                    // clipped.
                    int columns = this.screenWidth / bitmapWidth + 1;
                    int rows = height / bitmapHeight + 1;
                    for (int row = 0; row < rows; row++) {
                        for (int col = 0; col < columns; col++) {
                            canvas.drawBitmap(tempBitmap, (float) (col * bitmapWidth), (float) (row * bitmapHeight), null);
                        }
                    }
                    // The tile is recycled once every copy has been drawn, because the canvas
                    // bitmap already holds its pixels.
                    if (tempBitmap != null) {
                        tempBitmap.recycle();
                    }
                }
            } else {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(ThemeColors.backgrounds[5][0]);
                canvas.drawRect(0.0F, 0.0F, (float) this.screenWidth, (float) height, paint);
            }
        }
        return bitmap;
    }

    /**
     * Type 0 uses the top-frame drawables and any other value uses the bottom ones. Both follow
     * the same layout: centre strips in between, then the right cap at screenWidth minus the left
     * bitmap's width, then the left cap at x 0. The caps are drawn last, so they lie over any
     * centre strip they overlap.
     */
    private void drawFrameBackground(int type, Canvas canvas) {
        Bitmap leftBmp;
        Bitmap rightBmp;
        Bitmap centerBmp;
        int bmpWidth;
        float positionX;
        int repeatCount;
        int index;
        if (type == 0) {
            leftBmp = NBSBitmapFactoryInstrumentation.decodeResource(this.bookActivity.getResources(), R.drawable.read_top_left_bg);
            rightBmp = NBSBitmapFactoryInstrumentation.decodeResource(this.bookActivity.getResources(), R.drawable.read_top_right_bg);
            centerBmp = NBSBitmapFactoryInstrumentation.decodeResource(this.bookActivity.getResources(), R.drawable.read_top_center_bg);
            bmpWidth = leftBmp.getWidth();
            positionX = this.bookActivity.getDisplayInfo().screenWidth - bmpWidth;
            // Worked case: screen 1080 and left width 100 give positionX 980, and (980 - 100) /
            // 100 + 2 = 10.8 truncates to 10.
            repeatCount = (int) ((positionX - bmpWidth) / bmpWidth + 2.0F);
            // Index starts at 1 so the first strip sits right after the left cap; with repeatCount
            // 10, strips land at x 100 through 900, stepping by the left bitmap's width.
            for (index = 1; index < repeatCount; index++) {
                canvas.drawBitmap(centerBmp, (float) (bmpWidth * index), 0.0F, null);
            }
            if (centerBmp != null) {
                centerBmp.recycle();
            }
            canvas.drawBitmap(rightBmp, positionX, 0.0F, null);
            if (rightBmp != null) {
                rightBmp.recycle();
            }
            canvas.drawBitmap(leftBmp, 0.0F, 0.0F, null);
            if (leftBmp != null) {
                leftBmp.recycle();
            }
        } else {
            leftBmp = NBSBitmapFactoryInstrumentation.decodeResource(this.bookActivity.getResources(), R.drawable.read_bottom_left_bg);
            centerBmp = NBSBitmapFactoryInstrumentation.decodeResource(this.bookActivity.getResources(), R.drawable.read_bottom_center_bg);
            rightBmp = NBSBitmapFactoryInstrumentation.decodeResource(this.bookActivity.getResources(), R.drawable.read_bottom_right_bg);
            bmpWidth = leftBmp.getWidth();
            positionX = this.bookActivity.getDisplayInfo().screenWidth - bmpWidth;
            // Same count as the top frame, computed from the bottom left bitmap's width.
            repeatCount = (int) ((positionX - bmpWidth) / bmpWidth + 2.0F);
            for (index = 1; index < repeatCount; index++) {
                canvas.drawBitmap(centerBmp, (float) (bmpWidth * index), 0.0F, null);
            }
            if (centerBmp != null) {
                centerBmp.recycle();
            }
            canvas.drawBitmap(rightBmp, positionX, 0.0F, null);
            if (rightBmp != null) {
                rightBmp.recycle();
            }
            canvas.drawBitmap(leftBmp, 0.0F, 0.0F, null);
            if (leftBmp != null) {
                leftBmp.recycle();
            }
        }
    }

    /**
     * Counts only the menu dialog and the timer, brightness and cover popups. The theme, text and guide
     * popups and the settings dialog are not considered.
     */
    public boolean isAnyPopupShowing() {
        return (this.menuDialog != null && this.menuDialog.isShowing()) ||
               (this.timerPopup != null && this.timerPopup.isShowing()) ||
               (this.brightnessPopup != null && this.brightnessPopup.isShowing()) ||
               (this.coverPopup != null && this.coverPopup.isShowing());
    }

    /**
     * Does nothing while the activity's isMenuAnimating is set. If the page is bookmarked, the
     * bookmark is removed; otherwise one is added. In each branch the database change comes before
     * any animation starts. With no view, the page is refreshed at once and the animation flag is
     * cleared. Exceptions are printed and swallowed.
     */
    void toggleBookmark(View view) {
        try {
            if (!this.bookActivity.isMenuAnimating) {
                if (this.bookActivity.getPageController().isBookmarked()) {
                    if (view != null) {
                        // The listener must be attached before startAnimation so it gets this
                        // run's callbacks; because the animation object is shared, this replaces
                        // the listener from any earlier call.
                        this.slideUpAnim.setAnimationListener(new SlideUpListener(this, view));
                        saveBookmark(true);
                        view.startAnimation(this.slideUpAnim);
                        this.bookActivity.getPageController().refreshPage();
                    } else {
                        saveBookmark(true);
                        this.bookActivity.getPageController().refreshPage();
                        this.bookActivity.isMenuAnimating = false;
                    }
                } else if (view != null) {
                    this.slideDownAnim.setAnimationListener(new SlideDownListener(this));
                    saveBookmark(false);
                    // Clearing a leftover animation and making the view visible first means the
                    // slide-down starts from 48dp above, even if the view was hidden.
                    view.clearAnimation();
                    view.setVisibility(View.VISIBLE);
                    view.startAnimation(this.slideDownAnim);
                } else {
                    saveBookmark(false);
                    this.bookActivity.getPageController().refreshPage();
                    this.bookActivity.isMenuAnimating = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a bookmark for the current page when {@code remove} is false and none exists,
     * or removes the bookmarks on the current page when {@code remove} is true.
     */
    public void saveBookmark(boolean remove) {
        try {
            BookMarkDao dao = new BookMarkDao();
            if (!remove) {
                // Checking isBookmarked first keeps a second bookmark from being stored for the
                // same page.
                if (!this.bookActivity.getPageController().isBookmarked()) {
                    BookMarkInfo bookMark = new BookMarkInfo();
                    // The bookmark records the page's start offset, its first line of text and the
                    // current time under this book's path.
                    bookMark.setOffset(this.bookActivity.getPageController().getCurrentOffset());
                    bookMark.setBookPath(this.bookActivity.getBookPath());
                    bookMark.setFirstLine(this.bookActivity.getPageController().getFirstLine());
                    bookMark.setTime(AppUtils.getCurrentTime());
                    List<BookMarkInfo> bookmarkList = new ArrayList<>();
                    bookmarkList.add(bookMark);
                    dao.addBookMarks(bookmarkList);
                }
            } else if (this.bookActivity.getPageController().isBookmarked()) {
                int startPos = this.bookActivity.getPageController().getCurrentOffset();
                int endPos = this.bookActivity.getPageController().getEndOffset();
                // Every bookmark whose offset falls between the page's start and end offsets is
                // returned, and each is deleted by its own offset, so several bookmarks on one
                // page are all removed.
                List<BookMarkInfo> bookmarks = dao.queryBookMarks(this.bookActivity.getBookPath(), startPos, endPos);
                for (int i = 0; i < bookmarks.size(); i++) {
                    dao.deleteBookMark(this.bookActivity.getBookPath(), bookmarks.get(i).getOffset());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The menu-open analytics event is sent on every call, even when the dialog is already showing
     * and nothing else runs.
     */
    public void showMenu(boolean show) {
        String eventName = "reader_menuon";
        MobclickAgent.onEvent(ApplicationData.instance, eventName);
        AnalyticsTracker.INSTANCE.trackEvent(eventName, false);
        if (this.menuDialog == null || !this.menuDialog.isShowing()) {
            // Screen width and bar height are recomputed from the current display values each time
            // the menu is built.
            this.screenWidth = AppUtils.getScreenWidth();
            this.menuBarHeight = (int) (47.0F * this.bookActivity.getDisplayInfo().density);
            this.isTimerRunning = false;
            this.contentView = View.inflate(this.bookActivity, R.layout.internal_book_menubar_layout, null);
            // Worked case at density 2 and width 1080: 324 - 172 + 300 - 46 = 406. menuY is then
            // 260 + 94 = 354. Both go to the seek bar listener.
            int menuX = AppUtils.getScreenWidth() * 3 / 10 - (int) (86.0F * this.bookActivity.getDisplayInfo().density) +
                    (int) (300.0F * this.bookActivity.getDisplayInfo().density) / 2 -
                    (int) (46.0F * this.bookActivity.getDisplayInfo().density) / 2;
            int menuY = (int) (130.0F * this.bookActivity.getDisplayInfo().density) + this.menuBarHeight;
            float readPercent = this.bookActivity.getPageController().getReadPercent();
            this.progressBar = (SeekBar)this.contentView.findViewById(R.id.dialog_jump_layout_seekbar);
            TextView prevChapterTextView = (TextView)this.contentView.findViewById(R.id.dialog_jump_layout_btn_pre_chapter);
            TextView nextChapterTextView = (TextView)this.contentView.findViewById(R.id.dialog_jump_layout_btn_next_chapter);
            prevChapterTextView.setClickable(false);
            nextChapterTextView.setClickable(false);
            // The bar has 10000 steps and progress is 100 times readPercent, so a readPercent of
            // 100 fills it and 37.25 gives 3725, keeping hundredths of a percent.
            this.progressBar.setMax(100 * 100);
            this.progressBar.setProgress((int)(100.0F * readPercent));
            this.progressBar.setSecondaryProgress((int)(100.0F * readPercent));
            this.progressBar.setOnSeekBarChangeListener(
                    new SeekBarListener(this, menuX, menuY));
            this.contentView.findViewById(R.id.book_menubar_bottom_layout_ll_bg);
            View backgroundButton = this.contentView.findViewById(R.id.book_menubar_bottom_layout_ib_0);
            View settingsButton = this.contentView.findViewById(R.id.book_menubar_bottom_layout_ib_1);
            // The stored value is read through its string form and parsed, defaulting to false.
            // For a user who is not marked old, both guide flags are set to true here, which later
            // hides the autoscroll dot.
            boolean oldUser = PrefUtils.parseBoolean(String.valueOf(PrefUtils.get(PrefUtils.buildKey("oldUser"), false)), false);
            if (!oldUser) {
                PrefUtils.putBoolean("autoscroll.dot", true);
                PrefUtils.putBoolean("guide.setting.upanddown", true);
            }
            boolean guideShown = PrefUtils.getBoolean("guide.setting.upanddown", false);
            if (!guideShown) {
            }
            int currentTheme = this.bookActivity.getReadSetting().getTheme();
            if (this.bookActivity.getReadSetting().isNightMode() || currentTheme < 6) {
            }
            settingsButton.setOnClickListener(new SettingsClickListener(this, backgroundButton));
            backgroundButton.setOnClickListener(new MenuBackgroundListener(this));
            this.contentView.setOnClickListener(new MenuRootListener(this));
            this.menuDialog = new MenuDialog(this, this.bookActivity, R.style.dialog_full_title);
            this.menuDialog.setContentView(this.contentView);
            // MATCH_PARENT in both directions, so the dialog covers the whole window.
            this.menuDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.menuDialog.getWindow().setWindowAnimations(R.style.menubar_anim);
            this.menuDialog.show();
            this.topBarHeight = (int) (50.0F * this.bookActivity.getDisplayInfo().density);
            this.topBar = this.contentView.findViewById(R.id.internal_view_top);
            this.topBar.findViewById(R.id.book_menubar_top_layout_back).setOnClickListener(new BackClickListener(this));
            ImageView bookmarkIcon = (ImageView)this.topBar.findViewById(R.id.book_menubar_top_layout_mk);
            // The icon offers removal when the page is bookmarked and addition otherwise.
            // eventName is reused so the second event reports which action was offered when the
            // menu opened.
            if (this.bookActivity.getPageController().isBookmarked()) {
                bookmarkIcon.setImageResource(R.drawable.internalbook_menubar_top_more_bookmark_cancel);
                eventName = "reader_menu_more_deletebookmark";
            } else {
                bookmarkIcon.setImageResource(R.drawable.internalbook_menubar_top_more_bookmark_add);
                eventName = "reader_menu_more_addbookmark";
            }
            MobclickAgent.onEvent(ApplicationData.instance, eventName);
            AnalyticsTracker.INSTANCE.trackEvent(eventName, false);
            bookmarkIcon.setOnClickListener(new BookmarkClickListener(this));
            ImageView speakerBtn = (ImageView)this.topBar.findViewById(R.id.book_menubar_top_layout_speaker);
            speakerBtn.setOnClickListener(new SpeakerClickListener(this));
            View autoScrollLayout = this.topBar.findViewById(R.id.mylauout_autoscroll);
            autoScrollLayout.setOnClickListener(new AutoScrollClickListener(this));
            ImageView autoScrollDot = (ImageView)autoScrollLayout.findViewById(R.id.book_menubar_top_layout_mk_autoscroll);
            // The dot shows only when autoscroll.dot is not set and the user is old; new users had
            // the flag set above, so they never see it.
            if (PrefUtils.getBoolean("autoscroll.dot", false)) {
                autoScrollDot.setVisibility(View.GONE);
            } else if (oldUser) {
                autoScrollDot.setVisibility(View.VISIBLE);
            } else {
                autoScrollDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts the plugin download only when the active network is Wi-Fi.
     */
    public void updateSpeaker() {
        if (AppUtils.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
            downloadSpeakerPlugin();
        }
    }

    /**
     * Works on the first stored speaker, or on a default entry with ID "1", a size of 3322532
     * bytes and a URL built from the proxy prefix when the table is empty. At 100 percent, a
     * download starts only if the plugin file status is not 3; it then resets the percent to 0.
     * Below 100, the download resumes from the stored percent. Either way the record is saved with
     * its download flag set before SpeakerDownloader is called.
     */
    public void downloadSpeakerPlugin() {
        SpeakerDao speakerDao = new SpeakerDao();
        List<SpeakerInfo> speakerList = speakerDao.queryAll();
        if (speakerList == null || speakerList.size() == 0) {
            SpeakerInfo defaultSpeaker = new SpeakerInfo();
            defaultSpeaker.setID("1");
            defaultSpeaker.setName("听书插件");
            defaultSpeaker.setSize(3322532);
            defaultSpeaker.setDownLoadUrl(AppUtils.getProxyUrlPrefix() + "readPlug.zip");
            speakerList.add(defaultSpeaker);
        }
        SpeakerInfo currentSpeaker = speakerList.get(0);
        int downloadPercent = 0;
        try {
            // Any exception, such as a failed lookup by ID, leaves the percent at 0, so the else
            // branch below starts a download.
            downloadPercent = speakerDao.queryById(currentSpeaker.getID()).getPercent();
        } catch (Exception exception) {

        }

        if (100 == downloadPercent) {
            if (FileUtils.getFileStatus(AppConstants.PLUGIN_FILE) != 3) {
                currentSpeaker.setDownload(true);
                currentSpeaker.setPercent(0);
                List<SpeakerInfo> downloadList = new ArrayList<>();
                downloadList.add(currentSpeaker);
                speakerDao.saveAll(downloadList);
                SpeakerDownloader.getInstance().download(currentSpeaker, null);
            }
        } else {
            try {
                currentSpeaker.setPercent(speakerDao.queryById(currentSpeaker.getID()).getPercent());
            } catch (Exception exception) {

            }
            currentSpeaker.setDownload(true);
            List<SpeakerInfo> downloadList = new ArrayList<>();
            downloadList.add(currentSpeaker);
            speakerDao.saveAll(downloadList);
            SpeakerDownloader.getInstance().download(currentSpeaker, null);
        }
    }

    public int getRemainTime() {
        return this.remainTime;
    }

    public boolean isAutoScrolling() {
        return this.isAutoScrolling;
    }

    public void setAutoScrolling(boolean autoScrolling) {
        this.isAutoScrolling = autoScrolling;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public void checkTimerPopup() {
        if (this.timerPopup == null) {

        }
    }

    /**
     * Closes the theme, brightness and menu views and any showing timer bar before building a new bar,
     * so only one bar is on screen. Exceptions while closing are ignored, so the new bar is still
     * shown.
     */
    void showTimerPopup() {
        try {
            this.menuLocked = false;
            this.bookActivity.isMenuAnimating = false;
            dismissThemePopup();
            dismissBrightnessPopup();
            if (this.menuDialog != null) {
                this.menuDialog.dismiss();
                this.menuDialog = null;
            }
            if (this.timerPopup != null && this.timerPopup.isShowing()) {
                this.timerPopup.dismiss();
                this.timerPopup = null;
            }
            if (this.toggleButton != null) {
                this.toggleButton = null;
            }
        } catch (Exception exception) {

        }

        this.contentView = View.inflate(this.bookActivity, R.layout.book_speakerbar_time_layout, null);
        // A preset is highlighted only while time remains; for example, timerMinutes 30 with
        // remainTime 1200 selects the 30 button and sends the timing_30 event, and this repeats
        // each time the bar is reopened.
        if (this.remainTime > 0) {
            switch (this.timerMinutes) {
                case 15:
                    this.contentView.findViewById(R.id.book_speakbar_time_15).setSelected(true);
                    MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_reading_timing_15");
                    AnalyticsTracker.INSTANCE.trackEvent("reader_menu_reading_timing_15", false);
                    break;
                case 30:
                    this.contentView.findViewById(R.id.book_speakbar_time_30).setSelected(true);
                    MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_reading_timing_30");
                    AnalyticsTracker.INSTANCE.trackEvent("reader_menu_reading_timing_30", false);
                    break;
                case 45:
                    this.contentView.findViewById(R.id.book_speakbar_time_45).setSelected(true);
                    MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_reading_timing_45");
                    AnalyticsTracker.INSTANCE.trackEvent("reader_menu_reading_timing_45", false);
                    break;
                case 60:
                    this.contentView.findViewById(R.id.book_speakbar_time_60).setSelected(true);
                    MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_reading_timing_60");
                    AnalyticsTracker.INSTANCE.trackEvent("reader_menu_reading_timing_60", false);
                    break;
                default:
                    break;
            }
        }
        // Each preset and the exit button get their own listener built with this manager.
        this.contentView.findViewById(R.id.book_speakbar_time_15).setOnClickListener(new Timer15Listener(this));
        this.contentView.findViewById(R.id.book_speakbar_time_30).setOnClickListener(new Timer30Listener(this));
        this.contentView.findViewById(R.id.book_speakbar_time_45).setOnClickListener(new Timer45Listener(this));
        this.contentView.findViewById(R.id.book_speakbar_time_60).setOnClickListener(new Timer60Listener(this));
        this.contentView.findViewById(R.id.book_speakbar_exit_speak).setOnClickListener(new ExitSpeakListener(this));
        // Full width by wrap-content height. The bar is not focusable, so key
        // events keep going to the activity.
        this.timerPopup = new PopupWindow(this.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.timerPopup.setFocusable(false);
        this.timerPopup.setAnimationStyle(R.style.menubar_anim);
        // BOTTOM | CENTER_HORIZONTAL anchors the bar to the bottom edge.
        this.timerPopup.showAtLocation((View) this.bookActivity.findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // On API levels below 24, update() is called after showing the popup.
        if (Build.VERSION.SDK_INT < 24) {
            this.timerPopup.update();
        }
    }

    public void updateTimerText(int timeLeft) {
        // Stored even when no bar is shown, so getRemainTime and the next showTimerPopup see the
        // latest value.
        this.remainTime = timeLeft;
        if (this.timerPopup != null) {
            this.contentView = this.timerPopup.getContentView();
            TextView timerTextView = (TextView) this.contentView.findViewById(R.id.book_speakbar_speak_remain_time);
            if (timerTextView != null) {
                try {
                    // Minutes are timeLeft / 60, and seconds under 10 are padded with a 0: 125
                    // gives "2:05", 59 gives "0:59", and 3725 gives "62:05", since there is no
                    // hour field.
                    timerTextView.setText(timeLeft % 60 >= 10 ? (timeLeft / 60) + ":" + (timeLeft % 60) : (timeLeft / 60) + ":0" + (timeLeft % 60));
                    if (Build.VERSION.SDK_INT < 24) {
                        this.timerPopup.update();
                    }
                } catch (Exception exception) {
                    Log.e("MyBookDialogManange", exception.getMessage());
                }
            }
        }
    }

    /**
     * The theme index is 6 in night mode, 0 for themes 6 and up, and the theme number otherwise.
     * The seek bar starts from the night or day brightness to match the mode. applyBrightness runs
     * at once, so the saved follow-system choice takes effect as soon as the popup opens.
     */
    void showBrightnessDialog() {
        View brightnessView = View.inflate(this.bookActivity, R.layout.dialog_brightness_layout, null);
        int themeIndex = 0;
        if (this.bookActivity.getReadSetting().isNightMode()) {
            themeIndex = 6;
        } else {
            int currentTheme = this.bookActivity.getReadSetting().getTheme();
            if (currentTheme >= 6) {
                themeIndex = 0;
            } else {
                themeIndex = currentTheme;
            }
        }
        SeekBar brightnessSeekBar = (SeekBar) brightnessView.findViewById(R.id.dialog_brightness_layout_sb);
        // Stored brightness 5 to 100 maps onto progress 0 to 95 by subtracting 5, and
        // applyBrightness adds 5 back: a brightness of 60 shows as progress 55.
        brightnessSeekBar.setMax(95);
        if (this.bookActivity.getReadSetting().isNightMode()) {
            brightnessSeekBar.setProgress(this.bookActivity.getReadSetting().getBrightnessNight() - 5);
        } else {
            brightnessSeekBar.setProgress(this.bookActivity.getReadSetting().getBrightness() - 5);
        }
        ToggleButton followSysToggle = (ToggleButton) brightnessView.findViewById(R.id.dialog_brightness_layout_sb_big);
        boolean isFollowSys = this.bookActivity.getReadSetting().isCheckFollowSystem();
        applyBrightness(Boolean.valueOf(isFollowSys), followSysToggle, themeIndex, brightnessSeekBar);
        followSysToggle.setOnClickListener(new BrightnessToggleListener(this, followSysToggle, brightnessSeekBar));
        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this, brightnessSeekBar, followSysToggle));
        this.brightnessPopup = new PopupWindow(brightnessView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.brightnessPopup.showAtLocation((View) this.bookActivity.findViewById(android.R.id.content), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * When following the system, -1 is passed to AppUtils.setBrightness; otherwise the seek bar
     * progress plus 5 is passed, so progress 0 gives 5. In both cases the toggle is synced and the
     * follow-system flag is saved with the read settings.
     */
    final void applyBrightness(Boolean followSystem, ToggleButton toggleButton, int themeIndex, SeekBar seekBar) {
        toggleButton.setChecked(followSystem.booleanValue());
        if (followSystem) {
            AppUtils.setBrightness(this.bookActivity, -1);
        } else {
            int brightness = seekBar.getProgress() + 5;
            AppUtils.setBrightness(this.bookActivity, brightness);
        }
        this.bookActivity.getReadSetting().setCheckFollowSystem(followSystem.booleanValue());
        PrefUtils.saveReadSettings(this.bookActivity.getReadSetting());
    }

    private void setToggleChecked(ToggleButton toggleButton, boolean checked) {
        if (toggleButton != null) {
            toggleButton.setChecked(checked);
        }
    }

    /**
     * The picker is bound to the current read setting and reports changes through a listener built
     * with this manager. It is shown focusable at the bottom centre with a transparent background
     * drawable.
     */
    final void showThemePopup() {
        ThemeColorPicker themePickerView = new ThemeColorPicker(this.bookActivity);
        themePickerView.bind(this.bookActivity.getReadSetting(), new ThemeChangeListener(this));
        this.themePopup = new PopupWindow(themePickerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.themePopup.setFocusable(true);
        this.themePopup.setBackgroundDrawable(new ColorDrawable(0));
        this.themePopup.showAtLocation((View) this.bookActivity.findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if (Build.VERSION.SDK_INT < 24) {
            this.themePopup.update();
        }
    }

    /**
     * The contentView parameter shadows the field, so the field keeps its value. The text is
     * multi-line and the percent line is hidden.
     */
    final void showTextPopup(String content, int positionX, int positionY) {
        View contentView = View.inflate(bookActivity, R.layout.dialog_show_layout, null);
        this.popupText = (TextView) contentView.findViewById(R.id.dialog_show_layout_tv);
        this.popupText.setSingleLine(false);
        ((TextView) contentView.findViewById(R.id.dialog_show_layout_percent_tv)).setVisibility(View.GONE);
        this.popupText.setText(content);
        this.textPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.textPopup.setFocusable(false);
        this.textPopup.setAnimationStyle(R.style.menubar_anim);
        // BOTTOM | RIGHT, so positionX and positionY are offsets from the
        // bottom-right corner.
        this.textPopup.showAtLocation((View) bookActivity.findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.RIGHT, positionX, positionY);
        if (Build.VERSION.SDK_INT < 24) {
            this.textPopup.update();
        }
    }

    final void dismissTextPopup() {
        if (this.textPopup != null) {
            this.textPopup.dismiss();
            this.textPopup = null;
        }
    }

    /**
     * Hides the chapter-cache, flip-mode, Wi-Fi-save and two divider rows. It then sets the three
     * toggle icons from the read settings; the reset listener receives all three buttons so it can
     * redraw them. Any earlier settings dialog is closed before the new one is made.
     */
    void showSettingsDialog() {
        View view = View.inflate(this.bookActivity, R.layout.book_setting_activity, null);
        ((FrameLayout) view.findViewById(R.id.fl_setting_cach_chapter)).setVisibility(View.GONE);
        ImageView closeBtn = (ImageView)view.findViewById(R.id.dialog_setting_layout_btn_close);
        this.isSettingsShown = false;
        closeBtn.setOnClickListener(new SettingsCloseListener(this));

        ((FrameLayout) view.findViewById(R.id.fl_flip_book)).setVisibility(View.GONE);//设置翻页方式（上下左右。。。）
        ((FrameLayout) view.findViewById(R.id.fl_setting_wifisavechapters)).setVisibility(View.GONE);//wifi缓存章节
        ((TextView) view.findViewById(R.id.dialog_setting_layout_tv_devide3)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.dialog_setting_layout_tv_devide4)).setVisibility(View.GONE);
        ImageButton fullScreenBtn = (ImageButton)view.findViewById(R.id.dialog_setting_layout_btn_fullscreen);
        setToggleIcon(fullScreenBtn, this.bookActivity.getReadSetting().isStatebar());
        fullScreenBtn.setOnClickListener(new FullscreenToggleListener(this, fullScreenBtn));
        ImageButton volumeBtn = (ImageButton)view.findViewById(R.id.dialog_setting_layout_btn_volume);
        setToggleIcon(volumeBtn, this.bookActivity.getReadSetting().isFlipVolume());
        volumeBtn.setOnClickListener(new VolumeToggleListener(this, volumeBtn));
        ImageButton leftFlipBtn = (ImageButton)view.findViewById(R.id.dialog_setting_layout_btn_left_flippage_mode);
        setToggleIcon(leftFlipBtn, this.bookActivity.getReadSetting().isLeftFlipPageMode());
        leftFlipBtn.setOnClickListener(new FlipModeToggleListener(this, leftFlipBtn));
        Button resetBtn = (Button)view.findViewById(R.id.dialog_setting_layout_btn_reset);

        resetBtn.setOnClickListener(new ResetSettingsListener(this, fullScreenBtn, volumeBtn, leftFlipBtn));
        dismissSettingsDialog();
        this.settingsDialog = new Dialog(this.bookActivity, R.style.dialog_full_title);
        this.settingsDialog.setOnKeyListener(new SettingsKeyListener(this));
        view.requestFocus();
        this.settingsDialog.setContentView(view);
        this.settingsDialog.getWindow().setWindowAnimations(R.style.setting_anim);
        this.settingsDialog.show();
        // Called after show, so the menu, timer bar and popups behind the settings close;
        // dismissAll does not touch settingsDialog.
        dismissAll(true);
    }

    /**
     * Closes the theme, brightness, timer and cover popups and the menu dialog. It also clears the lock
     * and animation flags so toggleBookmark is not blocked afterwards. The settings dialog, text popup
     * and guide popup stay open. Exceptions are printed and swallowed.
     */
    public void dismissAll(boolean success) {
        try {
            this.menuLocked = false;
            this.bookActivity.isMenuAnimating = false;
            dismissThemePopup();
            dismissBrightnessPopup();
            if (this.isTimerRunning && this.menuDialog != null) {
                this.menuDialog.dismiss();
                this.menuDialog = null;
            }

            if (this.timerPopup != null) {
                this.timerPopup.dismiss();
                this.timerPopup = null;

            }
            // Closes the menu dialog whether or not the timer branch above already did.
            if (this.menuDialog != null) {
                this.menuDialog.dismiss();
                this.menuDialog = null;
            }
            if (this.toggleButton != null) {
                this.toggleButton = null;
            }
            if (this.coverPopup != null) {
                this.coverPopup.dismiss();
                this.coverPopup = null;
            }
            // Asks the runtime to collect garbage once the window references are dropped.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissThemePopup() {
        if (this.themePopup != null) {
            this.themePopup.dismiss();
            this.themePopup = null;
        }
    }

    private void dismissBrightnessPopup() {
        if (this.brightnessPopup != null) {
            this.brightnessPopup.dismiss();
            this.brightnessPopup = null;
        }
    }

    /**
     * cancel() runs any cancel listener before dismissing; the field is cleared even when the
     * dialog was not showing.
     */
    public void dismissSettingsDialog() {
        if (this.settingsDialog != null) {
            if (this.settingsDialog.isShowing()) {
                this.settingsDialog.cancel();
            }
            this.settingsDialog = null;
        }
    }

    /**
     * A null button is ignored; otherwise the on or off drawable is chosen from isOn.
     */
    void setToggleIcon(ImageButton button, boolean isOn) {
        if (button != null) {
            if (isOn) {
                button.setImageResource(R.drawable.btn_toggle_on);
            } else {
                button.setImageResource(R.drawable.btn_toggle_off);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only reports the click's entry and exit to the trace engine; no menu action is taken
        // here.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    public boolean isSettingsShowing() {
        return this.settingsDialog != null && this.settingsDialog.isShowing();
    }

    /**
     * Allows only one guide at a time: a new ReadGuidePopup is shown at the bottom centre only
     * when none exists or the last one is hidden.
     */
    public void showGuidePopup(MyBookActivity activity) {
        if (this.guidePopup == null || !this.guidePopup.isShowing()) {
            this.guidePopup = new ReadGuidePopup(activity, false);
            this.guidePopup.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Builds a full-window dialog that ignores touches outside it. The dialog is dressed from a
     * cached JSON model stored under red_paper_bitmap. All windows listed in dismissAll close
     * before it shows.
     */
    public void showRedPaperDialog(MyBookActivity activity, long id) {
        StatisticsUtils.onEvent("reader_luckymoney_show");
        Dialog redPaperDialog = new Dialog(activity, R.style.mini_Dialog);
        redPaperDialog.setContentView(R.layout.dialog_redpaper);
        redPaperDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        redPaperDialog.getWindow().setWindowAnimations(R.style.dialog_redpaper);
        redPaperDialog.setCanceledOnTouchOutside(false);
        ImageView centerImage = (ImageView)redPaperDialog.findViewById(R.id.iv_center);
        View startButton = redPaperDialog.findViewById(R.id.bt_startnow);
        View loadingView = redPaperDialog.findViewById(R.id.pd_waite);
        View imageTop = redPaperDialog.findViewById(R.id.redpaper_iv_top);
        TextView redPaperCountText = (TextView)redPaperDialog.findViewById(R.id.tv_redpaper_count);
        View closeButton = redPaperDialog.findViewById(R.id.redpaper_iv_close);
        closeButton.setOnClickListener(new RedPaperCloseListener(this, redPaperDialog));
        final TextView moreLink = (TextView)redPaperDialog.findViewById(R.id.tv_more);
        // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing is
        // turned back on in the next line.
        moreLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        moreLink.getPaint().setAntiAlias(true);
        Gson gson = new Gson();
        String cachedData = PrefUtils.getString("red_paper_bitmap");
        RedPaperBitmapModel paperModel = null;
        String openPicPath = null;
        if (!TextUtils.isEmpty(cachedData)) {
            // gson is a non-null Gson, so this test is true and parsing goes through
            // NBSGsonInstrumentation.fromJson.
            if (!(gson instanceof Gson)) {
                paperModel = gson.fromJson(cachedData, RedPaperBitmapModel.class);
            } else {
                paperModel = NBSGsonInstrumentation.fromJson(gson, cachedData, RedPaperBitmapModel.class);
            }
            // One request object is used twice: its URL is set to the seal picture to show a
            // downloaded image, then to the open picture, whose local path, or null, goes to the
            // start listener.
            AppDownloadRequest downloadRequest = new AppDownloadRequest();
            downloadRequest.setUrl(paperModel.getSealPic());
            if (downloadRequest.isDownloaded()) {
                centerImage.setImageBitmap(AppUtils.decodeBitmap(downloadRequest.getFile().getAbsolutePath()));
            }
            downloadRequest.setUrl(paperModel.getOpenPic());
            openPicPath = downloadRequest.isDownloaded() ? downloadRequest.getFile().getAbsolutePath() : null;
        }
        // paperModel stays null when nothing is cached, which hides the link.
        if (paperModel == null || !paperModel.hasUrl()) {
            moreLink.setVisibility(View.GONE);
        } else {
            moreLink.setVisibility(View.VISIBLE);
            moreLink.setText(paperModel.getHrefText());
            moreLink.setOnClickListener(new RedPaperUrlListener(this, activity, paperModel.getHref()));
        }
        TextView redPaperTypeText = (TextView)redPaperDialog.findViewById(R.id.tv_redpaper_type);

        // The start listener gets the id, the open-picture path and the dialog's views.
        startButton.setOnClickListener(new RedPaperStartListener(this, loadingView, startButton, id, openPicPath, centerImage, redPaperDialog, redPaperCountText, redPaperTypeText, imageTop));
        // Runs before show, so the menu dialog and the popups listed in dismissAll are closed
        // first.
        dismissAll(false);
        redPaperDialog.show();
    }
}
