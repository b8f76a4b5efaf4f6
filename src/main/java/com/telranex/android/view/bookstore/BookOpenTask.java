package com.telranex.android.view.bookstore;

import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.reader.BookActivity;

/**
 * chapterIndex must be a decimal integer string, or Integer.valueOf throws NumberFormatException.
 * The shelf refreshes only when the reader is not open yet (it loads the book itself as it opens).
 */
class BookOpenTask implements Runnable {

    final NativeInterface nativeInterface;

    final String bookId;
    final String chapterIndex;

    BookOpenTask(NativeInterface nativeInterface, String bookId, String chapterIndex) {
        this.nativeInterface = nativeInterface;
        this.bookId = bookId;
        this.chapterIndex = chapterIndex;
    }

    @Override
    public void run() {
        DialogPushHelper.openBookReader(nativeInterface.activity, bookId, Integer.valueOf(chapterIndex).intValue(), "", 0, -1, false);
        if( BookActivity.getInstance() == null ) {
            BookshelfManager.getInstance().refreshBookshelf();
        }
    }

}
