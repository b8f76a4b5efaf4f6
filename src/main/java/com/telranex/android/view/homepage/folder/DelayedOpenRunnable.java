/*
 * Holds a tapped book until the delayed post runs, then opens it through the BookshelfManager that
 * the listener's FolderPage holds.
 */
package com.telranex.android.view.homepage.folder;

import com.telranex.android.model.BookInfo;

/**
 * Runs after the delay posted by FolderBookListener and opens the tapped book.
 */
class DelayedOpenRunnable implements Runnable {
    final FolderBookListener listener;
    final BookInfo bookInfo;

    DelayedOpenRunnable(FolderBookListener folderBookListener, BookInfo bookInfo) {
        this.listener = folderBookListener;
        this.bookInfo = bookInfo;
    }

    @Override
    public void run() {
        this.listener.page.bookshelfManager.openBook(this.bookInfo);
    }
}
