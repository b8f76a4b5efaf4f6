/*
 * Forwards a tap on the bookmarks button to MyBookActivity.showBookmarks, which shows the list or
 * a toast when there are no bookmarks.
 */
package com.telranex.android.view.readbook;

import android.view.View;

/**
 * Opens the local book's bookmark list.
 */
class BookmarksClickListener implements View.OnClickListener {
    final MyBookActivity activity;

    BookmarksClickListener(MyBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showBookmarks();
    }
}
