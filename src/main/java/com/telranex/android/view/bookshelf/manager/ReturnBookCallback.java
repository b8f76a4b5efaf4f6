/*
 * Finishes BookshelfManager.returnBook. On success the book leaves the shelf and its folders, the
 * server's message shows, and the callback gets the returned BookInfo. On failure the server's
 * message shows, or a network message when there is no body.
 */
package com.telranex.android.view.bookshelf.manager;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.RetrofitResult;

import retrofit2.Response;

/**
 * The server's answer to a returned book: the book leaves the shelf, or the server's reason shows.
 */
class ReturnBookCallback extends RetrofitCallback<Object> {
    final BookshelfManager manager;
    final BookInfo book;
    final CallBackInterface callback;

    ReturnBookCallback(BookshelfManager manager, BookInfo book, CallBackInterface callback) {
        this.manager = manager;
        this.book = book;
        this.callback = callback;
    }

    @Override
    public void onSuccess(RetrofitResult<Object> result) {
        // Done before the callback, so the callback sees a shelf that is already saved and redrawn
        // without the book.
        manager.removeBook(book);
        AppUtils.showToast(result.getMessage(), false);
        if (callback != null) {
            callback.callBack(book);
        }
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<Object>> response) {
        if (response != null && response.body() != null) {
            AppUtils.showToast(response.body().getMessage(), false);
        } else {
            AppUtils.showToast("网络异常，请检查网络！", false);
        }
    }

    @Override
    public void over(Response<RetrofitResult<Object>> response) {
        // Closes the progress dialog that returnBook opened.
        AppUtils.dismissProgressDialog();
    }
}
