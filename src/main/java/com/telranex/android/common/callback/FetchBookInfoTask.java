/*
 * Loads a book's info in the background through the manager's shared ApiService. On status 152, it
 * calls ensureLoggedIn and repeats the request once. The resulting BookInfo is handed to
 * onBookInfo on the result side.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.model.BookInfo;

class FetchBookInfoTask extends BaseTask {
    final UserTaskManager manager;
    final String bookId;

    FetchBookInfoTask(UserTaskManager manager, Activity activity, ApiService api, String message,
            boolean showProgress, boolean onlyLogin, boolean showError, String bookId) {
        super(activity, api, message, showProgress, onlyLogin, showError);
        this.manager = manager;
        this.bookId = bookId;
    }

    @Override
    public void onPostResult(Object result) {
        onBookInfo((BookInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchBookInfo();
    }

    /**
     * If ensureLoggedIn throws, the exception leaves doInBackground and no second request is made.
     * One case is the status -99 ResponseException raised when login is disabled.
     */
    public BookInfo fetchBookInfo() throws Exception {
        BookInfo bookInfo = manager.api.getBookInfo(bookId);
        if (bookInfo.getResponseInfo().getStatus() == 152) {
            manager.ensureLoggedIn();
            bookInfo = manager.api.getBookInfo(bookId);
        }

        return bookInfo;
    }

    public void onBookInfo(BookInfo bookInfo) {
    }
}
