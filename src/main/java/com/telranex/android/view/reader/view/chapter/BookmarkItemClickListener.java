/*
 * Passes the tapped row of the bookmarks list to ChapterListDialog.selectBookmark; the position
 * indexes the bookmark list the dialog captured when it was shown.
 */
package com.telranex.android.view.reader.view.chapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * A bookmark picked in the catalogue.
 */
class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
    final ChapterListDialog dialog;

    BookmarkItemClickListener(ChapterListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.selectBookmark(position);
    }
}
