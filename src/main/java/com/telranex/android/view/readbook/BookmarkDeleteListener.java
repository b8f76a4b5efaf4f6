/*
 * On a long press in the bookmark dialog, deletes the bookmark stored under the book path and the
 * bookmark's offset. It then closes the dialog and refreshes the page so that the ribbon reflects
 * the change.
 */
package com.telranex.android.view.readbook;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.telranex.android.common.database.BookMarkDao;
import com.telranex.android.model.BookMarkInfo;

import java.util.List;

/**
 * A long press on a bookmark in the list deletes it and closes the list.
 */
class BookmarkDeleteListener implements AdapterView.OnItemLongClickListener {
    final MyBookActivity activity;
    final List<BookMarkInfo> bookmarks;
    final Dialog dialog;

    BookmarkDeleteListener(MyBookActivity activity, List<BookMarkInfo> bookmarks, Dialog dialog) {
        this.activity = activity;
        this.bookmarks = bookmarks;
        this.dialog = dialog;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the dialog's lines were built from, so the two must stay
        // in the same order.
        new BookMarkDao().deleteBookMark(activity.getBookPath(), bookmarks.get(position).getOffset());
        dialog.dismiss();
        activity.getPageController().refreshPage();
        // Returning true consumes the long press, so the list does not also run its item click and
        // jump to the deleted bookmark.
        return true;
    }
}
