/*
 * Opens the given book through BookshelfManager; FileInstallTask posts it with runOnUiThread so
 * that the opening happens on the main thread.
 */
package com.telranex.android.common.utils;

import com.telranex.android.model.BookInfo;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;

/**
 * On the main thread after a book file joined the shelf (which shows it there): it opens.
 */
class InstalledBookOpenTask implements Runnable {
    final BookInfo book;

    InstalledBookOpenTask(BookInfo book) {
        this.book = book;
    }

    @Override
    public void run() {
        BookshelfManager.getInstance().openBook(book);
    }
}
