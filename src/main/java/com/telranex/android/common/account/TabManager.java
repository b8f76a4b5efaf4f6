/*
 * Loads the tab list from ChapterCacheUtils on first use and returns that same list until reset.
 * getTabInfo searches it by comparing the enum constant's name with each tab's title. All three
 * methods lock the single instance, so a reset cannot interleave with a lookup.
 */
package com.telranex.android.common.account;

import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.model.TabInfo;
import com.telranex.android.view.bookstore.BookstoreTab;

import java.util.List;

/**
 * Holds the tab configuration that was last saved; reset makes it read the saved list again.
 */
public class TabManager {
    private static final TabManager INSTANCE = new TabManager();

    private List<TabInfo> tabs;

    public static TabManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<TabInfo> getTabInfoList() {
        if (tabs == null) {
            tabs = ChapterCacheUtils.getTabInfoList();
        }
        return tabs;
    }

    /** The tab of that name (its title), or null. */
    public synchronized TabInfo getTabInfo(BookstoreTab.TabName name) {
        for (TabInfo tab : getTabInfoList()) {
            if (name.name().equals(tab.getTitle())) {
                return tab;
            }
        }
        return null;
    }

    public synchronized void reset() {
        tabs = null;
    }
}
