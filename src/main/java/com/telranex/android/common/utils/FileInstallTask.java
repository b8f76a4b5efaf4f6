/*
 * Builds a BookInfo from the file, adds it through BookshelfManager, and then hands the opening
 * step to the main thread.
 */
package com.telranex.android.common.utils;

import android.app.Activity;

import com.telranex.android.model.BookInfo;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;

import java.io.File;

/**
 * Puts a local .txt book file that another app opened onto the shelf (the file's path is the
 * book's id, its name the book's name), then opens it on the activity.
 */
class FileInstallTask implements Runnable {
    final File file;
    final Activity activity;

    FileInstallTask(File file, Activity activity) {
        this.file = file;
        this.activity = activity;
    }

    @Override
    public void run() {
        BookInfo book = new BookInfo();
        book.setBookId(file.getAbsolutePath());
        book.setBookName(file.getName());
        BookshelfManager.getInstance().addBook(book);
        // runOnUiThread runs the task at once when already on the main thread and posts it
        // otherwise; either way the book opens only after addBook has returned.
        activity.runOnUiThread(new InstalledBookOpenTask(book));
    }
}
