/*
 * Fetches a book's cover page URL in the background and retries once after a login check on status
 * 152. The URL is kept only when the final status is 100. The result, which may be null, is saved
 * through BookDao and then handed to the DataCallback on the result side.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.common.database.BookDao;
import com.telranex.android.model.BookInfo;

class CoverUrlTask extends BaseTask {
    final UserTaskManager manager;
    final String bookId;
    final DataCallback callback;

    CoverUrlTask(UserTaskManager manager, Activity activity, ApiService api, String message,
            boolean showProgress, boolean onlyLogin, boolean showError, String bookId,
            DataCallback callback) {
        super(activity, api, message, showProgress, onlyLogin, showError);
        this.manager = manager;
        this.bookId = bookId;
        this.callback = callback;
    }

    @Override
    public void onPostResult(Object result) {
        onCoverUrl((String) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchCoverPageUrl();
    }

    public String fetchCoverPageUrl() throws Exception {
        BookInfo bookInfo = manager.api.getBookCoverPage(bookId);
        if (bookInfo.getResponseInfo().getStatus() == 152) {
            manager.ensureLoggedIn();
            bookInfo = manager.api.getBookCoverPage(bookId);
        }

        String cover = null;
        if (bookInfo.getResponseInfo().getStatus() == 100) {
            cover = bookInfo.getBookCoverPageUrl();
        }

        // The save runs even when cover is null, so any other status stores null for this book.
        new BookDao().saveCoverPageUrl(bookId, cover);
        return cover;
    }

    public void onCoverUrl(String coverUrl) {
        // callback must be non-null, because it is called without a check.
        callback.onResult(coverUrl);
    }
}
