/*
 * Closes the menu, then has the manager toggle the current page's bookmark, passing the activity's
 * markView.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;

/**
 * The menu's bookmark button marks the page, or unmarks a marked one.
 */
class BookmarkClickListener implements View.OnClickListener {
    final ReaderMenuManager manager;

    BookmarkClickListener(ReaderMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.dismissAll(false);
        manager.toggleBookmark(manager.bookActivity.markView);
    }
}
