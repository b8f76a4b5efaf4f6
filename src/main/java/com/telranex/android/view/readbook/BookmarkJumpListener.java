/*
 * Jumps the local reader to the offset of the bookmark chosen in the dialog. which is the item's
 * index in the same list the dialog's lines were built from.
 */
package com.telranex.android.view.readbook;

import android.content.DialogInterface;

import com.telranex.android.model.BookMarkInfo;

import java.util.List;

/**
 * A bookmark chosen in the list: the reader goes to its page.
 */
class BookmarkJumpListener implements DialogInterface.OnClickListener {
    final MyBookActivity activity;
    final List<BookMarkInfo> bookmarks;

    BookmarkJumpListener(MyBookActivity activity, List<BookMarkInfo> bookmarks) {
        this.activity = activity;
        this.bookmarks = bookmarks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.getPageController().jumpTo(bookmarks.get(which).getOffset());
    }
}
