/*
 * Fetches a book's info in the background, checks the login once and retries if needed, caches the
 * book's cover image and adds the book to BookshelfManager. On the result side it shows a toast
 * and passes the book to the optional callback. BaseTask links the two halves through
 * doInBackground and onPostResult. The static UserTaskManager.bookAddedHint carries the toast
 * choice from one task to the next.
 */
package com.telranex.android.common.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;

class AddBookshelfTask extends BaseTask {
    final UserTaskManager manager;
    final String bookId;
    final boolean showSuccessToast;
    final Activity activity;
    final CallBackInterface callback;

    AddBookshelfTask(UserTaskManager manager, Activity activity, ApiService api, String message,
            boolean showProgress, boolean onlyLogin, boolean showError, String bookId,
            boolean showSuccessToast, Activity targetActivity,
            CallBackInterface callback) {
        super(activity, api, message, showProgress, onlyLogin, showError);
        this.manager = manager;
        this.bookId = bookId;
        this.showSuccessToast = showSuccessToast;
        this.activity = targetActivity;
        this.callback = callback;
    }

    @Override
    public void onPostResult(Object result) {
        onBookAdded((BookInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchBookAndAddToShelf();
    }

    public BookInfo fetchBookAndAddToShelf() throws Exception {
        BookInfo bookInfo = this.manager.api.getBookInfo(bookId);
        // Status 152 triggers manager.ensureLoggedIn and one repeat of the request. Any exception
        // from that check leaves this method, and no book is added.
        if (bookInfo.getResponseInfo().getStatus() == 152) {
            manager.ensureLoggedIn();
            bookInfo = manager.api.getBookInfo(bookId);
        }
        String picUrl;
        if (bookInfo != null) {
            try {
                picUrl = bookInfo.getBookCoverPicUrl();
                // The cover id is the text after the last slash. A URL ending in /covers/abc.jpg
                // gives abc.jpg, and a URL ending in a slash gives an empty id, which skips the
                // download.
                String coverId = picUrl.substring(picUrl.lastIndexOf("/") + 1,
                        picUrl.length());
                if (!TextUtils.isEmpty(coverId)) {
                    String coverFileName = coverId;
                    // The extension is dropped only when a dot appears after the first character.
                    // For example, abc.jpg becomes abc, while .jpg keeps its whole name.
                    if (coverId.indexOf(".") > 0)
                        coverFileName = coverId.substring(0, coverId.lastIndexOf("."));
                    // A failed cover download is printed and ignored, so the book is still added
                    // to the shelf.
                    try {
                        ChapterCacheUtils.downloadFile(picUrl, AppConstants.COVER_CACHE_DIR, coverFileName);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                BookshelfManager.getInstance().addBook(bookInfo);
                return bookInfo;
            } catch (Exception ex) {
                // Any earlier exception in this try lands here, such as one from a null cover URL.
                // addBook is then skipped, and the unadded bookInfo is returned below.
                ex.printStackTrace();
            }
        }
        return bookInfo;
    }

    public void onBookAdded(BookInfo bookInfo) {
        try {
            // With showSuccessToast, the generic toast is shown and the hint flag is set.
            // Otherwise, the named toast is shown unless the flag is set, and the flag is cleared
            // either way. For example, a success-toast add followed by a plain add shows one toast
            // in total.
            if (showSuccessToast) {
                UserTaskManager.bookAddedHint = true;
                AppUtils.showToastRes(R.string.book_add_bookshelf_success, false);
            } else {
                if (!UserTaskManager.bookAddedHint) {
                    AppUtils.showToast("《" + bookInfo.getBookName() + "》" + this.activity.getString(R.string.book_shelf_add_success), false);
                }
                UserTaskManager.bookAddedHint = false;
            }

            if (callback != null) {
                callback.callBack(bookInfo);
            }

        } catch (Exception e) {
            // An exception here is printed, and the callback is then not reached. One example is a
            // null bookInfo on the named-toast path.
            e.printStackTrace();
        }
    }
}
