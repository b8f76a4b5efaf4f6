/*
 * Finishes BookInfoActivity's detail request. BookInfoCallback handles the result first, then this
 * class shows the book on success or sets the status view to its failed state on failure.
 */
package com.telranex.android.view.bookstore;

import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.BookInfoData;

import retrofit2.Response;

/**
 * Shows the book of the detail page with its binding and level flags; a failure shows the failed
 * state, which a tap retries.
 */
class BookDetailCallback extends BookInfoCallback {

    BookDetailCallback(BookInfoActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(RetrofitResult<BookInfoData> result) {
        super.onSuccess(result);
        // showBook sets status 1 itself before filling in the views.
        activity.showBook(result.getData());
    }

    @Override
    public void onError(Throwable t, Response<RetrofitResult<BookInfoData>> response) {
        super.onError(t, response);
        // 0 is the failed state in showStatus's numbering.
        activity.statusView.setStatus(0);
    }
}
