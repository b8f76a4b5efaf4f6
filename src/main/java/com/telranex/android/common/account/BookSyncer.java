/*
 * Pulls a book's details and its chapter list from the server through ApiService before reading.
 * Each method checks the reply's status and throws RequestFailedException for anything but 100. On
 * success, syncChapters hands the chapter list to ChapterDao with the flag set to true.
 */
package com.telranex.android.common.account;

import com.telranex.android.common.callback.ApiService;
import com.telranex.android.common.database.ChapterDao;
import com.telranex.android.common.exception.RequestFailedException;
import com.telranex.android.model.BookDirectoryList;
import com.telranex.android.model.BookInfo;

/**
 * Fetches a book from the server before it is read: its details, and its chapter list, which is
 * kept on the device in place of one kept before.
 */
public class BookSyncer {
    private final ApiService api = new ApiService();

    /** The book's details; fails when the server does not give the book. */
    public BookInfo syncBook(String bookId) throws Exception {
        BookInfo book = api.getBookInfo(bookId);
        // Only status 100 counts as the book being given; any other status fails the call, even
        // when the reply has a body.
        if (book.getResponseInfo().getStatus() != 100) {
            throw new RequestFailedException();
        }
        return book;
    }

    public void syncChapters(String bookId) throws Exception {
        BookDirectoryList directory = api.get("book/" + bookId + "/chapters", BookDirectoryList.class);
        if (directory.getResponseInfo().getStatus() != 100) {
            throw new RequestFailedException();
        }
        new ChapterDao().insertChapters(directory.getChapterList(), true);
    }
}
