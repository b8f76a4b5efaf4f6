/*
 * Gets a book's details from the api through a static fetch that renews the session once on status
 * 152. The task runs fetch in the background and hands the BookInfo to an optional callback.
 * LoadBookInfoWithHandlerTask reuses the same fetch.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;

/**
 * Fetches a book's details; the callback gets them.
 */
class LoadBookInfoTask extends BaseTask {
    final UserTaskManager manager;
    final String bookId;
    final CallBackInterface callback;

    LoadBookInfoTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, String bookId, CallBackInterface callback, boolean canCancel) {
        super(activity, api, message, showProgress, onlyLogin, showError);
        this.manager = manager;
        this.bookId = bookId;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetch(manager, bookId);
    }

    /** The book's details; an expired session is renewed and the request made once more. */
    static BookInfo fetch(UserTaskManager manager, String bookId) throws Exception {
        // manager.api is used rather than the api given to the constructor, so fetch needs only
        // the manager.
        BookInfo book = manager.api.getBookInfo(bookId);
        // If the renewed request also answers 152, that reply is returned unchanged.
        if (book.getResponseInfo().getStatus() == 152) {
            manager.ensureLoggedIn();
            book = manager.api.getBookInfo(bookId);
        }
        return book;
    }

    @Override
    public void onPostResult(Object result) {
        // The callback is optional and gets the BookInfo whatever its status.
        if (callback != null) {
            callback.callBack(result);
        }
    }
}
