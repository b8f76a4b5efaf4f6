/*
 * Background half of a batch delete. It removes the selected books, saves the bookshelf, then
 * posts a DeleteDoneTask to the main thread to update the UI.
 */
package com.telranex.android.view.homepage.folder;

import z.ext.concurrent.MainThreadExecutor;

class DeleteTask implements Runnable {
    final DeleteConfirmListener parent;

    DeleteTask(DeleteConfirmListener deleteConfirmListener) {
        this.parent = deleteConfirmListener;
    }

    @Override
    public void run() {
        this.parent.page.bookshelfManager.removeSelectedBooks();
        this.parent.page.bookshelfManager.saveBookshelf();
        MainThreadExecutor.post(new DeleteDoneTask(this));
    }
}
