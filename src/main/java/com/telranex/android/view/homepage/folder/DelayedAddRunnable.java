package com.telranex.android.view.homepage.folder;

import com.telranex.android.model.BookInfo;

/**
 * Runs after the delay posted by FolderBookListener and opens the tapped book.
 */
class DelayedAddRunnable implements Runnable {
    final FolderBookListener listener;
    final BookInfo bookInfo;

    DelayedAddRunnable(FolderBookListener folderBookListener, BookInfo bookInfo) {
        this.listener = folderBookListener;
        this.bookInfo = bookInfo;
    }

    @Override
    public void run() {
        this.listener.page.bookshelfManager.openBook(this.bookInfo);
    }
}
