/*
 * Builds, shows and tears down the reader's overlays: the full-screen menu, the speech bar and its
 * sleep-timer bar, the chapter list, several message dialogs, the guide popup and the red-packet
 * dialog. Views are inflated on demand inside the show methods. They are wired to small listener
 * classes that are handed this manager, and they are kept in fields so the dismiss methods can
 * close them and null the references. The BookActivity given to the constructor is the shared hub,
 * and read state, settings, catalog and page refresh all go through it. The static pendingRefresh
 * flag defers a full page refresh until a popup or the menu closes. The speech bar and the timer
 * bar share the speakerPopup and menuBarView fields, so the field holds only the one built last.
 */
package com.telranex.android.view.reader.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.callback.download.AppDownloadRequest;
import com.telranex.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.view.dialog.CustomAlertDialog;
import com.telranex.android.view.dialog.MessageDialog;
import com.telranex.android.view.reader.BookActivity;
import com.telranex.android.view.reader.ReadGuidePopup;
import com.telranex.android.view.reader.view.chapter.ChapterListDialog;

import org.geometerplus.fbreader.fbreader.options.ViewOptions;

@NBSInstrumented
public class BookDialogManager implements View.OnClickListener {
    /**
     * Static, so every instance shares it. dismissPopup and dismissAll consume it: each resets it
     * to false and then calls refreshPage(true).
     */
    public static boolean pendingRefresh = false;
    /**
     * Read by showRetryDialog. While true, a failed chapter is reloaded at once. When false, a
     * retry dialog is shown instead.
     */
    public boolean chapterLoaded = true;
    /**
     * Starts true and is set to true again each time showExitDialog builds the exit dialog.
     */
    public boolean exitPending = true;
    /**
     * Added to the brightness slider's progress in applySystemLight. Progress 0 becomes brightness
     * 5 and progress 40 becomes 45.
     */
    final private int brightnessBaseOffset = 5;
    final private int maxSeekProgress = 100;
    final private int dialogPadding = 13;
    final private int textPadding = 32;
    /**
     * The full-screen reader menu. It is non-null only between showMenu and one of the paths that
     * dismiss it; showChapterList, showTimerBar and dismissAll each null it.
     */
    Dialog menuDialog;
    /**
     * Holds either the speech bar built by showSpeakerBar or the timer bar built by showTimerBar.
     * showSpeakerBar builds a new bar only while this is null.
     */
    private PopupWindow speakerPopup;
    /**
     * Seconds left on the speech sleep timer. A value above zero means a timer is running, and
     * that changes how both the speech bar and the timer bar render.
     */
    int remainingSeconds = 0;
    /**
     * Length of the chosen timer. showTimerBar highlights an option only for 15, 30, 45 or 60.
     */
    int timerMinutes = 0;
    /**
     * Catalog size, cached by showChapterList and updateProgress. If reading the catalog throws,
     * the last value is kept.
     */
    int chapterTotal;
    private View contentView;
    private PopupWindow timerPopup;
    private PopupWindow settingsPopup;
    PopupWindow menuPopup;
    PopupWindow previewPopup;
    /**
     * Root of whichever bar was inflated last: the menu, the speech bar or the timer bar.
     * updateRemainTime points it back at the held popup's content.
     */
    private View menuBarView;
    View topBarView;
    TextView titleView;
    LinearLayout bottomLayout;
    /**
     * Content of the top bar's "more" menu. showMenu inflates it and wires its entries, but this
     * class never attaches it to a window.
     */
    View moreMenuView;
    View anchorView;
    private Dialog exitDialog;
    public boolean isLoading = false;
    boolean isRefreshing = false;
    private ImageButton closeButton;
    BookActivity activity = null;
    boolean nightMode;
    ViewOptions viewOptions = new ViewOptions();
    Handler uiHandler = new MenuHandler(this);
    ChapterListDialog chapterListDialog;
    private ReadGuidePopup guidePopup;
    /**
     * True only while updateProgress is running.
     */
    private boolean isUpdatingProgress = false;
    /**
     * Set by showSpeakerBar when it builds its bar, reset by showMenu, and checked by dismissAll.
     */
    private boolean speakerBarShown = false;
    private int speakerBarHeight = 0;
    private int screenWidth = 0;

    /**
     * Keeps the activity. Every overlay is created later by the show methods, not here.
     */
    public BookDialogManager(BookActivity activity) {
        this.activity = activity;
    }

    /**
     * 隐藏弹出框，如有需要刷新页面
     */
    public void dismissPopup() {
        // The refresh runs only when a menu popup was actually open. If menuPopup is null, a
        // pending refresh stays pending until dismissAll.
        if (this.menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
            if (pendingRefresh) {
                // Cleared before refreshing, so the flag is consumed exactly once.
                pendingRefresh = false;
                this.activity.refreshPage(true);
            }

        }
    }

    /**
     * True if any of these four overlays is on screen. The timer popup, exit dialog, chapter list
     * and guide popup are not counted.
     */
    public boolean isAnyShowing() {
        return ((menuDialog != null) && menuDialog.isShowing()) || ((speakerPopup != null) && speakerPopup.isShowing())
                || ((settingsPopup != null) && settingsPopup.isShowing())
                || ((menuPopup != null) && menuPopup.isShowing());
    }

    /**
     * Does nothing while the activity's menu is shown. Both branches toggle the bookmark through
     * the read state and call refreshPage(false), a redraw without a full reload. They differ only
     * in which statistics event fires and whether it fires before or after the toggle. Any
     * exception is printed and swallowed.
     */
    final void toggleBookmark() {
        try {
            if (!this.activity.menuShown) {
                if (this.activity.getReadState().getCurrentPage().isBookmarked()) {
                    this.activity.getReadState().toggleBookmark(true);
                    this.activity.refreshPage(false);
                    this.activity.menuShown = false;
                    // 删除书签统计
                    StatisticsUtils.onEvent("reader_menu_deletebookmark");
                } else {
                    StatisticsUtils.onEvent("reader_menu_addbookmark");
                    this.activity.getReadState().toggleBookmark(true);
                    this.activity.refreshPage(false);
                    this.activity.menuShown = false;
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the menu only when none is showing. A repeat call while it is open just logs the
     * event again and calls onMenuOpen. Otherwise it inflates the menu bar, wires each button to
     * its listener, shows the full-screen dialog and then finds the top bar through the dialog.
     * The "more" menu's bookmark label is fixed from the current page's state at build time.
     */
    public void showMenu(boolean isShowGuide) {
        StatisticsUtils.onEvent("reader_menuon");
        // Read before the showing check, so it refreshes even when the menu is already up.
        nightMode = activity.getReadSettings().isNightMode();
        activity.onMenuOpen();
        if ((menuDialog == null) || !menuDialog.isShowing()) {
            screenWidth = AppUtils.getScreenWidth();
            // Per-menu state is reset so that a previous speech bar or progress update does not
            // leak into this menu.
            isUpdatingProgress = false;
            speakerBarShown = false;
            menuBarView = View.inflate(activity, R.layout.layout_book_menu_bar, null);
            bottomLayout = (LinearLayout) menuBarView.findViewById(R.id.book_menubar_bottom_layout_bottom);
            menuBarView.setOnClickListener(new MenuRootClickListener(this));
            bottomLayout.setOnClickListener(new PanelClickListener(this));
            View catalogButton = menuBarView.findViewById(R.id.book_menubar_bottom_layout_ib_0);
            final View settingsButton = menuBarView.findViewById(R.id.book_menubar_bottom_layout_ib_1);
            final View speakerButton = menuBarView.findViewById(R.id.book_menubar_bottom_layout_ib_2);

            ImageView commentNewsIv = (ImageView) menuBarView
                    .findViewById(R.id.book_menubar_bottom_layout_comment_news_iv);

            // A user not flagged as old in preferences gets the up/down guide flag forced on each
            // time the menu opens. An unparsable value counts as false.
            boolean isOldUser = PrefUtils.parseBoolean(PrefUtils.getString("oldUser"), false);
            if (!isOldUser) {
                PrefUtils.putBoolean("guide.setting.upanddown", true);
            }
            boolean isShowUpAndDownGuide = PrefUtils
                    .getBoolean("guide.setting.upanddown", false);
            if (!isShowUpAndDownGuide) {
            }
            // 引导层
            RelativeLayout read_guide_layout = (RelativeLayout) menuBarView
                    .findViewById(R.id.read_guide_layout);
            ImageView iknow = (ImageView) menuBarView.findViewById(R.id.i_know);
            ImageView guideSetting = (ImageView) menuBarView
                    .findViewById(R.id.guide_setting);

            // Whether the guide layer shows depends only on the caller's argument, not on the
            // guide preference read above.
            if (isShowGuide) {
                read_guide_layout.setVisibility(View.VISIBLE);
            } else {
                read_guide_layout.setVisibility(View.GONE);
            }

            read_guide_layout.setOnClickListener(new GuideLayoutClickListener(this));
            iknow.setOnClickListener(new GuideKnownClickListener(this, read_guide_layout));
            // The news dot defaults to visible until the preference is stored as false.
            if (PrefUtils.getBoolean("isShowCommentNews", true)) {
                commentNewsIv.setVisibility(View.VISIBLE);
            } else {
                commentNewsIv.setVisibility(View.GONE);
            }

            // This button is handled by this class's own onClick, which opens the chapter list.
            menuBarView.findViewById(R.id.book_menubar_bottom_layout_ib_5).setOnClickListener(
                    this);

            speakerButton.setOnClickListener(new ListenClickListener(this));
            // The settings listener also gets the speech and catalog buttons, so it can act on
            // them when the settings panel opens.
            settingsButton.setOnClickListener(new SettingPanelClickListener(this, speakerButton, catalogButton));
            catalogButton.setOnClickListener(new CatalogClickListener(this));

            // The menu dialog is given this manager so it can call back into these dismiss and
            // state methods.
            menuDialog = new ReaderMenuDialog(this, activity, R.style.dialog_full_title);
            menuDialog.setContentView(menuBarView);
            // Stretched to the whole window, so taps outside the bars land on the root view and
            // its click listener.
            menuDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            menuDialog.getWindow().setWindowAnimations(R.style.menubar_anim);
            menuDialog.show();

            topBarView = menuDialog.findViewById(R.id.view_top);
            topBarView.setOnClickListener(new IdleClickListener(this));

            topBarView.findViewById(R.id.book_menubar_top_layout_back)
                    .setOnClickListener(new ReturnClickListener(this));
            ((ImageView) topBarView.findViewById(R.id.book_menubar_top_layout_reward))
                    .setOnClickListener(new RewardClickListener(this));

            // Read with PrefUtils.DEFAULT_BOOKMARK_OFF as the fallback. It decides the clickable
            // state set on the bookmark entry below.
            Boolean isOFFMarkKey = PrefUtils.getBoolean("isOFFBookMarkKey", PrefUtils.DEFAULT_BOOKMARK_OFF.booleanValue());
            ((ImageView) topBarView.findViewById(R.id.book_menubar_top_layout_download))
                    .setOnClickListener(new BatchDownloadClickListener(this));
            final View ib_more = topBarView.findViewById(R.id.book_menubar_top_layout_more);
            ImageView moreTipImg = (ImageView) topBarView.findViewById(R.id.book_menubar_top_layout_more_dot);
            // The same preference also drives the chapter-error dot in the "more" menu further
            // down, so the two dots always agree.
            if (PrefUtils.getBoolean("isShowChapterErrorNews", true)) {
                moreTipImg.setVisibility(View.VISIBLE);
            } else {
                moreTipImg.setVisibility(View.GONE);
            }
            moreMenuView = View.inflate(activity, R.layout.book_menubar_top_more_content,
                    null);

            ib_more.setOnClickListener(new MoreMenuClickListener(this));
            final ImageView angleImageView = (ImageView) moreMenuView
                    .findViewById(R.id.book_menubar_top_more_angle);

            // Alpha on the 0–255 scale, so 250 is nearly opaque.
            angleImageView.setAlpha(250);
            final LinearLayout share_LL = (LinearLayout) moreMenuView
                    .findViewById(R.id.book_menubar_top_more_share);
            share_LL.setOnClickListener(new ShareClickListener(this));

            final LinearLayout bookmarkll = (LinearLayout) moreMenuView.findViewById(R.id.book_menubar_top_more_bookmark);
            final TextView tv_mark = (TextView) moreMenuView.findViewById(R.id.book_menubar_top_more_mark_tv);
            final ImageView img_mark = (ImageView) moreMenuView.findViewById((R.id.book_menubar_top_more_mark_iv));
            if (isOFFMarkKey) {
                bookmarkll.setClickable(false);
            } else {
                bookmarkll.setClickable(true);
            }
            // The label and icon reflect the bookmark state at the moment the menu is built. The
            // bookmark listener is given the label so it can change the text after a toggle.
            if (activity.getReadState().getCurrentPage().isBookmarked()) {// 有书签
                tv_mark.setText("取消书签");
                img_mark.setImageResource(R.drawable.book_menubar_top_more_bookmark_cancel);
            } else {
                tv_mark.setText("添加书签");
                img_mark.setImageResource(R.drawable.book_menubar_top_more_bookmark_add);
            }
            bookmarkll.setOnClickListener(new BookmarkClickListener(this, tv_mark));

            final LinearLayout bookdetailll = (LinearLayout) moreMenuView
                    .findViewById(R.id.book_menubar_top_more_bookdetail);
            bookdetailll.setOnClickListener(new BookDetailClickListener(this));

            final LinearLayout chapterll = (LinearLayout) moreMenuView
                    .findViewById(R.id.book_menubar_top_more_chapterError);
            chapterll.setOnClickListener(new ReportErrorClickListener(this));
            final ImageView chapterErrorTipImg = (ImageView) moreMenuView.findViewById((R.id.book_menubar_top_more_chapterError_dot));
            if (PrefUtils.getBoolean("isShowChapterErrorNews", true)) {
                chapterErrorTipImg.setVisibility(View.VISIBLE);
            } else {
                chapterErrorTipImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 当前章节是否为特殊章节（类型 2 或 3）
     */
    public final boolean isSpecialChapter() {
        // Fetches the current page's chapter type twice. Any type other than 2 or 3, for example
        // 1, gives false. A null read state, page or chapter throws a NullPointerException.
        return (activity.getReadState().getCurrentPage().getChapter().getChapterType() == 2)
                || (activity.getReadState().getCurrentPage().getChapter().getChapterType() == 3);
    }

    /**
     * When following the system, passes -1 to AppUtils.setBrightness. Otherwise the slider
     * progress plus 5 becomes the brightness and is also saved, so progress 60 sets and stores 65.
     * In both cases the follow flag goes into the read settings, and the flag and the settings are
     * persisted.
     */
    void applySystemLight(Boolean isFollow, ToggleButton followButton, int manualLevel,
                                  SeekBar brightnessSlider) {
        followButton.setChecked(isFollow);
        if (isFollow) {
            StatisticsUtils.onEvent("reader_menu_type_systemlighton");//跟随系统
            AppUtils.setBrightness(activity, -1);
        } else {
            StatisticsUtils.onEvent("reader_menu_type_systemlightoff");//不跟随系统
            int brightness = brightnessSlider.getProgress() + brightnessBaseOffset;
            AppUtils.setBrightness(activity, brightness);
            PrefUtils.saveBrightness(brightness);
        }
        // Updated before saveReadSettings, so the stored settings already carry the new flag.
        activity.getReadSettings().setCheckFollowSystem(isFollow);
        PrefUtils.saveFollowSystem(isFollow);
        PrefUtils.saveReadSettings(activity.getReadSettings());
    }

    /**
     * Shows the given message under the connect title. Confirm hands the chapter, book and both
     * flags to ChapterJumpClickListener. Cancel and key presses go to their own listeners, each of
     * which gets this manager.
     */
    public void showConnectDialog(String message, final BookInfo book,
                                  final ChapterInfo chapter,
                                  final boolean shouldTrack, final boolean isFinished) {
        MessageDialog ctrlDlg = new MessageDialog(this.activity);
        ctrlDlg.setTitle(R.string.connect_message);
        ctrlDlg.setMessage(message);

        ctrlDlg.setPositiveButton(R.string.certain, new ChapterJumpClickListener(this, ctrlDlg, chapter, shouldTrack,
                book, isFinished));
        ctrlDlg.setNegativeButton(R.string.cancel, new ConnectCancelListener(this, ctrlDlg));

        ctrlDlg.setOnKeyListener(new ConnectKeyListener(this));
        ctrlDlg.show();
    }

    /**
     * Every button and key event is routed to listener classes that receive this manager and the
     * dialog, so they can close it themselves.
     */
    public void showBookOffDialog() {
        MessageDialog bookOffDialog = new MessageDialog(this.activity);
        bookOffDialog.setTitle(R.string.book_off_title);
        bookOffDialog.setMessageRes(R.string.book_activity_off_message);

        bookOffDialog.setPositiveButton(R.string.certain, new BookOffConfirmListener(this, bookOffDialog));
        bookOffDialog.setNegativeButton(R.string.cancel, new BookOffCancelListener(this, bookOffDialog));

        bookOffDialog.setOnKeyListener(new BookOffKeyListener(this));
        bookOffDialog.show();
    }

    /**
     * A null activity does nothing. Without a read state or book info the reader exits at once
     * with no prompt. Otherwise the dialog is kept in exitDialog so isExitDialogShowing and
     * dismissExitDialog can reach it. The passed activity, not the field, is used for inflation
     * and for the listeners.
     */
    public void showExitDialog(final BookActivity activity) {
        if (activity != null) {
            if ((activity.getReadState() == null) || (activity.getReadState().getBookInfo() == null)) {
                activity.exitReader();
                return;
            }
            exitPending = true;
            View dialogView = View.inflate(activity, R.layout.dialog_exit_layout, null);
            final Button ok = (Button) dialogView.findViewById(R.id.button_confirm);
            final Button cancel = (Button) dialogView.findViewById(R.id.button_cancel);
            final TextView content = (TextView) dialogView.findViewById(R.id.content);

            final CustomAlertDialog dialog = new CustomAlertDialog(activity, dialogView, true,
                    true, false);
            exitDialog = dialog;

            // The texts are set after show() on views from the inflated layout, which is already
            // the dialog's content.
            dialog.show();
            content.setText(R.string.bookshelf_exit_info);
            ok.setText(R.string.bookshelf_exit_info_yes);
            cancel.setText(R.string.bookshelf_exit_info_no);

            ok.setOnClickListener(new ExitConfirmListener(this, activity, dialog));
            cancel.setOnClickListener(new ExitCancelListener(this, dialog, activity));
        }
    }

    public boolean isExitDialogShowing() {
        return ((exitDialog != null) && exitDialog.isShowing());
    }

    /**
     * Uses cancel rather than dismiss, so any cancel listener on the dialog also runs. The field
     * is nulled even when the dialog was not showing.
     */
    public void dismissExitDialog() {
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.cancel();
            }
            exitDialog = null;
        }
    }

    /**
     * Closes the settings popup, menu dialog, speech or timer popup, menu popup and preview popup,
     * nulling each field. The exit dialog, chapter list, timerPopup field and guide popup are left
     * alone. needsExit only decides whether onMenuClose is called. A full page refresh follows if
     * pendingRefresh is set or the activity reports changed settings. Exceptions are printed and
     * swallowed, so a failure partway through leaves the later overlays as they were.
     */
    public void dismissAll(boolean needsExit) {
        try {
            this.activity.menuShown = false;
            dismissSettingsPopup();
            if (speakerBarShown && (menuDialog != null)) {
                menuDialog.dismiss();
                menuDialog = null;
            }

            if (speakerPopup != null) {
                speakerPopup.dismiss();
                speakerPopup = null;
            }

            if (menuDialog != null) {
                menuDialog.dismiss();
                menuDialog = null;
            }

            if (closeButton != null) {
                closeButton = null;
            }
            if (menuPopup != null) {
                menuPopup.dismiss();
                menuPopup = null;
            }
            if (previewPopup != null) {
                previewPopup.dismiss();
                previewPopup = null;
            }
            if (needsExit) {
                this.activity.onMenuClose();
            }
            // The flag is reset before refreshPage(true), so one refresh covers both causes.
            if (pendingRefresh || activity.isSettingsChanged()) {
                pendingRefresh = false;
                this.activity.refreshPage(true);
            }
            // Only a request to the VM to collect garbage; the runtime may ignore it.
            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Nulls the field after dismissing, so a later dismiss call is a no-op.
     */
    private void dismissSettingsPopup() {
        if (settingsPopup != null) {
            settingsPopup.dismiss();
            settingsPopup = null;
        }
    }

    /**
     * The cancel listener set below runs when the dialog is cancelled, for example by back or by
     * cancel().
     */
    public void showReadFailDialog() {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitle(R.string.book_activity_read_fail_title);
        dialog.setMessageRes(R.string.book_activity_read_fail2);

        dialog.setPositiveButton(R.string.certain, new ReadFailConfirmListener(this, dialog));
        dialog.setNegativeButton(R.string.cancel, new ReadFailCancelListener(this, dialog));

        dialog.setOnCancelListener(new ReadFailCancelDismissListener(this));
        dialog.show();
    }

    /**
     * First clears the cached chapter for this book and chapter number. A null book or chapter
     * therefore throws before anything is shown. If chapterLoaded is true the activity reloads the
     * chapter straight away. Otherwise a retry dialog appears, and its retry listener gets the
     * book, chapter, autoPlay flag and dialog.
     */
    public void showRetryDialog(final boolean autoPlay, final BookInfo book,
                                final ChapterInfo chapter) {
        ChapterCacheUtils.clearChapter(book.getBookId(), chapter.getChapterNum());
        if (this.chapterLoaded) {
            activity.loadChapter(true);
        } else {
            final MessageDialog retryDialog = new MessageDialog(activity);
            retryDialog.setTitle(R.string.book_activity_read_fail_title);
            retryDialog.setMessageRes(R.string.book_activity_read_fail);
            retryDialog.setPositiveButton(R.string.retry, new ChapterDownloadClickListener(this, book, chapter,
                    autoPlay, retryDialog));
            retryDialog.setNegativeButton(R.string.cancel, new RetryCancelClickListener(this, retryDialog));
            retryDialog.setOnKeyListener(new RetryKeyListener(this, retryDialog));
            retryDialog.show();
        }
    }

    /**
     * Acts only while the chapter list is open. Progress is the chapter number divided by the
     * total, times 100 for a percent and then times 100 again. Chapter 3 of 12 gives 25.0 and so
     * setProgress(2500). A total of zero or less hides the progress instead. If reading the
     * catalog throws, the previous chapterTotal is used.
     */
    public void updateProgress() {
        try {
            if ((chapterListDialog != null) && chapterListDialog.isShowing()) {
                isUpdatingProgress = true;
                try {
                    chapterTotal = this.activity.getCatalog().getChapterList().size();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int chapterNum;
                if (chapterTotal <= 0) {
                    chapterListDialog.setProgressVisible(false);
                } else {
                    chapterNum = this.activity.getReadState().getCurrentPage().getChapter().getChapterNum();
                    float percent = ((float) chapterNum / (float) chapterTotal) * 100;
                    chapterListDialog.setProgress((int) (percent * 100));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so the guard is cleared even when an exception was caught.
        if (isUpdatingProgress) {
            isUpdatingProgress = false;
        }
    }

    /**
     * Calls onMenuOpen every time but builds the bar only while speakerPopup is null. It picks a
     * height, restores speed and voice from the read settings, renders the timer label and wires
     * the listeners. It then shows a popup across the full width at the bottom of the content
     * root.
     */
    public void showSpeakerBar() {
        this.activity.onMenuOpen();
        if (speakerPopup == null) {
            speakerBarShown = true;
            screenWidth = AppUtils.getScreenWidth();
            int sw = screenWidth;
            int screenHeight = AppUtils.getScreenHeight();
            // Width above 540 up to 600 together with height above 960 up to 1024 takes 67, and
            // everything else takes 47. Both are scaled by density, so 1.5 gives 100 or 70.
            if ((sw <= 600) && (sw > 540) && (screenHeight > 960)
                    && (screenHeight <= 1024)) {
                speakerBarHeight = (int) (67 * this.activity.getScreenInfo().density);
            } else {
                speakerBarHeight = (int) (47 * this.activity.getScreenInfo().density);
            }
            menuBarView = View.inflate(activity, R.layout.book_speakerbar_layout, null);

            final TextView time = (TextView) menuBarView.findViewById(R.id.book_speakbar_speak_remain_time);
            final SeekBar speakSeekBar = (SeekBar) menuBarView.findViewById(R.id.book_speakbar_speak_speed);
            // Restores the saved speech speed before the seek listener is attached, so this set
            // does not fire it.
            speakSeekBar.setProgress(this.activity.getReadSettings().getSpeakSpeed());

            final RadioGroup speaker = (RadioGroup) menuBarView.findViewById(R.id.book_speakbar_speaker_rg);
            final RadioButton xiaofeng = (RadioButton) menuBarView.findViewById(R.id.book_speakbar_speaker_xiaofeng);
            final RadioButton xiaoyan = (RadioButton) menuBarView.findViewById(R.id.book_speakbar_speaker_xiaoyan);
            final RadioButton xiaomeng = (RadioButton) menuBarView.findViewById(R.id.book_speakbar_speaker_xiaomeng);
            final RadioButton nannan = (RadioButton) menuBarView.findViewById(R.id.book_speakbar_speaker_nannan);
            final RadioButton xiaorong = (RadioButton) menuBarView.findViewById(R.id.book_speakbar_speaker_xiaorong);
            final RadioButton xiaoqian = (RadioButton) menuBarView.findViewById(R.id.book_speakbar_speaker_xiaoqian);

            // Style strings "0" to "5" each check one radio button. Any other value leaves none
            // checked by this code.
            String currentStyle = this.activity.getReadSettings().getSpeakerStyle();
            if ("0".equals(currentStyle)) {
                xiaoyan.setChecked(true);
            } else if ("1".equals(currentStyle)) {
                xiaofeng.setChecked(true);
            } else if ("2".equals(currentStyle)) {
                xiaomeng.setChecked(true);
            } else if ("3".equals(currentStyle)) {
                nannan.setChecked(true);
            } else if ("4".equals(currentStyle)) {
                xiaorong.setChecked(true);
            } else if ("5".equals(currentStyle)) {
                xiaoqian.setChecked(true);
            }
            // The check listener gets all six buttons so it can map the checked id back to a
            // style.
            speaker.setOnCheckedChangeListener(new SpeakerCheckListener(this, xiaofeng, xiaoyan, xiaomeng, nannan, xiaorong, xiaoqian));

            String strTime = "";
            // Formats m:ss, zero-padding seconds below 10. 125 gives "2:05" and 610 gives "10:10".
            if (this.remainingSeconds > 0) {
                if ((this.remainingSeconds % 60) >= 10) {
                    strTime = this.remainingSeconds / 60 + ":" + this.remainingSeconds % 60;
                } else {
                    strTime = this.remainingSeconds / 60 + ":0" + this.remainingSeconds % 60;
                }

                Drawable topDrawable = activity.getResources().getDrawable(
                        R.drawable.book_speakbar_speak_on_time_selected);
                // setCompoundDrawables uses the drawable's own bounds. Without setBounds the icon
                // would have zero size.
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
                        topDrawable.getMinimumHeight());
                // 设置textview位于上下左右那个位置
                time.setCompoundDrawables(topDrawable, null, null, null);
                time.setTextColor(ContextCompat.getColor(activity,
                        R.color.title_text_color_selcted));
                time.setText(strTime);
            } else {
                // With no timer the text is emptied and sized 0, so only the idle icon shows.
                time.setText("");
                time.setTextSize(0);
                Drawable top = activity.getResources().getDrawable(R.drawable.book_speakbar_speak_on_time);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                time.setCompoundDrawables(top, null, null, null);
            }
            menuBarView.findViewById(R.id.book_speakbar_exit_speak).
                    setOnClickListener(new ReadingExitClickListener(this));
            speakSeekBar.setOnSeekBarChangeListener(new SpeakerSeekListener(this));
            menuBarView.findViewById(R.id.book_speakbar_speak_remain_time)
                    .setOnClickListener(new SpeakerRemainTimeListener(this));
            // Not focusable, so the popup does not take focus from the activity window behind it.
            // Below Android N, update() is called right after showing.
            speakerPopup = new PopupWindow(menuBarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            speakerPopup.setFocusable(false);
            speakerPopup.setAnimationStyle(R.style.menubar_top_anim);
            speakerPopup.showAtLocation(this.activity.getContentRoot(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                speakerPopup.update();
            }
        }
    }

    /**
     * Closes the settings popup, the menu and a showing speech bar, then builds the timer options
     * into a new popup held in speakerPopup. Errors during that teardown are ignored so the timer
     * bar still opens. While a timer runs, the option matching timerMinutes is preselected and its
     * statistics event logged. Any other minute value selects nothing.
     */
    final void showTimerBar() {
        try {
            this.activity.menuShown = false;
            dismissSettingsPopup();
            if (menuDialog != null) {
                menuDialog.dismiss();
                menuDialog = null;
            }
            if (speakerPopup != null && speakerPopup.isShowing()) {
                speakerPopup.dismiss();
                speakerPopup = null;
            }
            if (closeButton != null) {
                closeButton = null;
            }
            if (timerPopup != null) {
                timerPopup.dismiss();
                timerPopup = null;
            }
        } catch (Exception e) {

        }

        menuBarView = View.inflate(activity, R.layout.book_speakerbar_time_layout, null);
        // With no active timer, no option is preselected even if timerMinutes still holds an old
        // value.
        if (remainingSeconds > 0) {
            switch (timerMinutes) {
                case 15:
                    menuBarView.findViewById(R.id.book_speakbar_time_15).setSelected(true);
                    //统计
                    StatisticsUtils.onEvent("reader_menu_reading_timing_15");
                    break;
                case 30:
                    menuBarView.findViewById(R.id.book_speakbar_time_30).setSelected(true);
                    //统计
                    StatisticsUtils.onEvent("reader_menu_reading_timing_30");
                    break;
                case 45:
                    menuBarView.findViewById(R.id.book_speakbar_time_45).setSelected(true);
                    //统计
                    StatisticsUtils.onEvent("reader_menu_reading_timing_45");
                    break;
                case 60:
                    menuBarView.findViewById(R.id.book_speakbar_time_60).setSelected(true);
                    //统计
                    StatisticsUtils.onEvent("reader_menu_reading_timing_60");
                    break;
            }
        }
        // Each duration has its own listener class, all given this manager.
        menuBarView.findViewById(R.id.book_speakbar_time_15)
                .setOnClickListener(new TimerOption15Listener(this));
        menuBarView.findViewById(R.id.book_speakbar_time_30)
                .setOnClickListener(new TimerOption30Listener(this));
        menuBarView.findViewById(R.id.book_speakbar_time_45)
                .setOnClickListener(new TimerOption45Listener(this));
        menuBarView.findViewById(R.id.book_speakbar_time_60)
                .setOnClickListener(new TimerOption60Listener(this));
        menuBarView.findViewById(R.id.book_speakbar_close_timer)
                .setOnClickListener(new TimerCloseListener(this));
        // Replaces the field, so updateRemainTime then looks up its time view in this timer
        // layout.
        speakerPopup = new PopupWindow(menuBarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        speakerPopup.setFocusable(false);
        speakerPopup.setAnimationStyle(R.style.menubar_anim);
        speakerPopup.showAtLocation(activity.getContentRoot(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            speakerPopup.update();
        }
    }

    /**
     * Stores the seconds and, when a popup is held, writes them as m:ss into its remaining-time
     * view, for example 59 as "0:59". If the held layout has no such view, only the field changes.
     * Below Android N the popup is updated after the text changes.
     */
    public void updateRemainTime(int seconds) {
        this.remainingSeconds = seconds;
        if (speakerPopup != null) {
            menuBarView = speakerPopup.getContentView();
            TextView timeTv = (TextView) menuBarView.findViewById(R.id.book_speakbar_speak_remain_time);
            if (timeTv != null) {
                try {
                    timeTv.setText(seconds % 60 >= 10 ? seconds / 60 + ":" + seconds % 60 : seconds / 60 + ":0" + seconds % 60);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        speakerPopup.update();
                    }
                } catch (Exception ex) {
                    Log.e("BookDialogManange", ex.getMessage());
                }
            }
        }
    }

    /**
     * Stores the seconds without touching any view. The value is used the next time a bar is
     * built.
     */
    public void setRemainTime(int seconds) {
        this.remainingSeconds = seconds;
    }

    /**
     * Creates and shows a new guide popup unless one is already showing. A dismissed popup is
     * replaced by a new instance.
     */
    public void showGuidePopup(BookActivity activity) {
        if (guidePopup == null || !guidePopup.isShowing()) {
            guidePopup = new ReadGuidePopup(activity, true);
            guidePopup.showAtLocation(activity.getContentRoot(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    /**
     * Returns true only if a showing popup was dismissed. The field is kept, so showGuidePopup
     * later creates a fresh one.
     */
    public boolean dismissGuidePopup() {
        boolean dismissed = false;
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
            dismissed = true;
        }
        return dismissed;

    }

    /**
     * 显示红包
     */
    public void showRedPaper(BookActivity activity, long readRewardNum,
                             RedPaperBitmapModel redPaperImageCategory) {
        // Same as showRedPaperWithType with type 0.
        showRedPaperWithType(activity, readRewardNum, redPaperImageCategory, 0);
    }

    /**
     * 显示红包
     */
    public void showRedPaperWithType(final BookActivity activity, final long readRewardNum,
                                     final RedPaperBitmapModel redPaperImageCategory, final int type) {
        // Logs the show event, builds a full-screen dialog that does not close on outside touches,
        // and loads any already downloaded images. It closes the other overlays and then shows the
        // dialog. The start button's listener gets the progress view, type, reward amount,
        // open-picture path and the views it fills in.
        StatisticsUtils.onEvent("reader_luckymoney_show");

        final Dialog dialog = new Dialog(activity, R.style.mini_Dialog);
        dialog.setContentView(R.layout.dialog_redpaper);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setWindowAnimations(R.style.dialog_redpaper);
        dialog.setCanceledOnTouchOutside(false);

        final ImageView ivCenter = (ImageView) dialog.findViewById(R.id.iv_center);
        final View bt_startnow = dialog.findViewById(R.id.bt_startnow);
        final View progressView = dialog.findViewById(R.id.pd_waite);
        View redpaperIvTop = dialog.findViewById(R.id.redpaper_iv_top);
        final TextView tvRedpaperCount = (TextView) dialog.findViewById(R.id.tv_redpaper_count);
        View iv_redpaper_close = dialog.findViewById(R.id.redpaper_iv_close);
        iv_redpaper_close.setOnClickListener(new RedPaperCloseListener(this, dialog));

        TextView tvMore = (TextView) dialog.findViewById(R.id.tv_more);
        tvMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tvMore.getPaint().setAntiAlias(true);// 抗锯齿

        String openPicPath = null;
        // A single AppDownloadRequest is reused: it is first pointed at the seal picture, then at
        // the open picture. Each image is used only if already downloaded. The seal picture fills
        // the centre image at once, while only the open picture's path is passed on.
        if (redPaperImageCategory != null) {
            AppDownloadRequest picRequest = new AppDownloadRequest();
            picRequest.setUrl(redPaperImageCategory.getSealPic());
            if (picRequest.isDownloaded()) {
                String path = picRequest.getFile().getAbsolutePath();
                Bitmap bitmap = AppUtils.decodeBitmap(path);
                ivCenter.setImageBitmap(bitmap);// 设置封面图片
            }

            picRequest.setUrl(redPaperImageCategory.getOpenPic());
            if (picRequest.isDownloaded()) {
                openPicPath = picRequest.getFile().getAbsolutePath();
            }
        }

        // The link text shows only when the model has a URL. Its listener gets the activity and
        // the href.
        if (redPaperImageCategory != null && redPaperImageCategory.hasUrl()) {
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setText(redPaperImageCategory.getHrefText());
            // 点击详情点击监听事件
            final String href = redPaperImageCategory.getHref();
            tvMore.setOnClickListener(new RedPaperLinkListener(this, activity, href));
        } else {
            tvMore.setVisibility(View.GONE);
        }

        final TextView tvType = (TextView) dialog.findViewById(R.id.tv_redpaper_type);

        bt_startnow.setOnClickListener(new RedPaperStartListener(this, progressView, bt_startnow, type,
                readRewardNum, openPicPath, ivCenter, dialog, tvRedpaperCount, tvType, redpaperIvTop));

        // Called with false, so onMenuClose is skipped. It may still run a pending page refresh
        // before the dialog appears.
        dismissAll(false);
        dialog.show();
    }

    /**
     * 显示目录
     */
    public void showChapterList() {
        // Closes the menu dialog without onMenuClose, reuses one ChapterListDialog across calls,
        // and resets its listeners each time. Progress uses the same formula as updateProgress:
        // chapter 5 of 20 gives setProgress(2500). If reading the catalog throws, the old
        // chapterTotal is used.
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog = null;
        }

        try {
            chapterTotal = activity.getCatalog().getChapterList().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (chapterListDialog == null) {
            chapterListDialog = new ChapterListDialog(activity);
        }
        chapterListDialog.setOnDismissListener(new ChapterListDismissListener(this));
        if (chapterTotal <= 0) {
            chapterListDialog.setProgressVisible(false);
        } else {
            int chapterNum = activity.getReadState().getCurrentPage().getChapter().getChapterNum();
            float percent = ((float) chapterNum / (float) chapterTotal) * 100;
            chapterListDialog.setProgress((int) (percent * 100));
        }

        chapterListDialog.setOnChapterSelectListener(new ChapterListSelectListener(this));
        chapterListDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Each click is bracketed by the tracing engine's enter and exit calls. Only the ib_5 menu
        // button sends its clicks here.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.book_menubar_bottom_layout_ib_5:
                showChapterList();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
