/*
 * Passes the end page's server reply to BookEndInfoActivity: success hands the parsed data to
 * showData, and any error calls showFailed.
 */
package com.telranex.android.view.reader;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.BookEndPageData;

import retrofit2.Response;

/**
 * The end page's data arrived: the page shows it, or offers to load it again.
 */
class BookEndDataCallback extends RetrofitCallback<BookEndPageData> {
    final BookEndInfoActivity activity;

    BookEndDataCallback(BookEndInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<BookEndPageData> result) {
        activity.showData(result.getData());
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<BookEndPageData>> response) {
        // The error and response are not inspected, so every failure leads to the same retry
        // state.
        activity.showFailed();
    }
}
