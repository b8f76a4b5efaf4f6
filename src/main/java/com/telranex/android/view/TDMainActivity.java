/*
 * onCreate builds the four tab pages, shows the shelf tab, routes the launch intent, runs the
 * startup tasks and registers on EventBus until onDestroy. showTab swaps the selected page into
 * main_content and tracks shownTab, so the book bar or the category fragment is told when it hides
 * and when it shows. Tab taps are dropped while touchLocked is set through setTouchLocked. The
 * personal page follows the activity's resume and is released on destroy.
 */
package com.telranex.android.view;

import com.telranex.android.view.browser.MainBrowserActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.xiusebook.R;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.view.bookshelf.BookshelfPage;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.bookstore.BaseBookstoreFragment;
import com.telranex.android.view.bookstore.BookBarView;
import com.telranex.android.view.bookstore.BookstoreTab;
import com.telranex.android.view.bookstore.CategoryFragment;
import com.telranex.android.view.customControls.PersonalPage;
import com.telranex.android.view.startup.StartupManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen: a bar of tabs (bookshelf, book bar, categories, personal centre) over the
 * content of the selected one. It also takes a book file that another app opens with the app.
 */
public class TDMainActivity extends BaseActivity implements View.OnClickListener {
    /** False while the home screen is alive. */
    public static boolean isExited = true;

    /**
     * The four tab views in bar order; their indexes match pages and shownTab.
     */
    private View[] tabs;
    /** Each tab's content, shown in main_content while the tab is selected (none yet: null). */
    private final View[] pages = new View[4];
    private PersonalPage personalPage;
    /** The book bar (tab 1) and the categories (tab 2, a Fragment in pages[2], added on its first show). */
    private BookBarView bookBarView;
    private BaseBookstoreFragment categoryFragment;
    /**
     * -1 before the first showTab, so that first hide notifies no tab.
     */
    private int shownTab = -1;
    /** Set while a web page holds the touches (its own swipes): the tab bar then ignores taps. */
    private boolean touchLocked;
    private MainView mainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isExited = false;
        setContentView(R.layout.activity_main);
        tabs = new View[] { findViewById(R.id.main_tab_bookshelf), findViewById(R.id.main_tab_bookbar),
                findViewById(R.id.main_tab_category), findViewById(R.id.main_tab_personal) };
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        // Tabs 0, 1 and 3 get their pages now. Tab 2 gets an empty FrameLayout whose id
        // R.id.main_category is the container the category fragment is later added to.
        pages[0] = new BookshelfPage(this);
        pages[3] = personalPage = new PersonalPage(this);
        bookBarView = new BookBarView(this);
        pages[1] = bookBarView.getView();
        pages[2] = new FrameLayout(this);
        pages[2].setId(R.id.main_category);
        mainView = new MainView(this);
        showTab(0);
        // The action and data handed along the startup chain are routed only after the first tab
        // is showing.
        DialogPushHelper.routeIntentAction(this, getIntent());
        runStartupTasks();
        EventBus.getDefault().register(this);
    }

    /** A login elsewhere (such as a web page's): the shelf and the book bar show the new user's. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if ("event_td_main_refresh".equals(event)) {
            BookshelfManager.getInstance().refreshBookshelf();
            if (bookBarView.isInitialized()) {
                bookBarView.refresh();
            }
        }
    }

    /**
     * The start's tasks: the version check (a new install's visitor account, an upgrade's
     * migration and its question to turn push on), the cloud backup of a logged-in user's shelf,
     * the pre-cache of shelf chapters and the server's pop messages.
     */
    private void runStartupTasks() {
        StartupManager startupManager = new StartupManager(this, personalPage.getCard());
        startupManager.checkVersionUpgrade();
        // an upgraded install is asked once to turn push on, when it is off
        if (PrefUtils.getBoolean("is_show_open_push_dialog", false)) {
            // The flag is cleared before the push check, so the question comes at most once even
            // when push is already on.
            PrefUtils.putBoolean("is_show_open_push_dialog", false);
            if (startupManager.isPushDisabled()) {
                DialogPushHelper.showExitConfirmDialog(this, "推送通知已关闭，开启后可及时收到书籍更新和活动消息，现在去开启吗？",
                        "暂不开启", "去开启", new PushSettingsCallback(this));
            }
        }
        // The cloud backup needs a logged-in user; the chapter cache and the pop messages run
        // either way.
        if (ApplicationData.instance.getUserManager().isLoggedIn()) {
            startupManager.backupCloudBookShelf();
        }
        startupManager.cacheBookShelfChapters();
        startupManager.syncPopMessages();
    }

    @Override
    public void onClick(View v) {
        if (touchLocked) {
            return;
        }
        // Matches the tapped view against each tab by identity; a view that is no tab changes
        // nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    void showTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        // the tab that hides stops its work while its page is still on the screen
        hideBookstoreTab();
        // The content holds one page at a time, and a null page leaves it empty.
        ViewGroup content = (ViewGroup) findViewById(R.id.main_content);
        content.removeAllViews();
        if (pages[index] != null) {
            content.addView(pages[index]);
        }
        // Runs after the page is attached, so the container R.id.main_category is in the layout
        // when the category fragment is added to it.
        showBookstoreTab(index);
    }

    /** Tells the bookstore tab shown so far that it hides. */
    private void hideBookstoreTab() {
        if (shownTab == 1) {
            bookBarView.onHide();
        } else if (shownTab == 2) {
            categoryFragment.onHide();
        }
    }

    /** Tells the bookstore tab that shows now. */
    private void showBookstoreTab(int index) {
        // Recorded for every index, including 0 and 3, so the next showTab knows which tab to tell
        // that it hides.
        shownTab = index;
        if (index == 1) {
            bookBarView.onShow();
        } else if (index == 2) {
            if (categoryFragment == null) {
                // Created and added only on the first show of tab 2. executePendingTransactions
                // runs the add at once, before onShow is called on the fragment.
                categoryFragment = (BaseBookstoreFragment) CategoryFragment.newInstance(BookstoreTab.TabName.分类);
                getSupportFragmentManager().beginTransaction().add(R.id.main_category, categoryFragment).commit();
                getSupportFragmentManager().executePendingTransactions();
            }
            categoryFragment.onShow();
        }
    }

    /** Opens a link in the full-screen browser, titled. */
    public void openBrowser(String url, String title) {
        MainBrowserActivity.open(this, url, title);
    }

    public void setTouchLocked(boolean locked) {
        touchLocked = locked;
    }

    public MainView getMainView() {
        return mainView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        personalPage.onResume();
    }

    @Override
    protected void onDestroy() {
        personalPage.release();
        EventBus.getDefault().unregister(this);
        // Set back to true before super.onDestroy, so any check of the flag sees the home screen
        // as gone.
        isExited = true;
        super.onDestroy();
    }
}
