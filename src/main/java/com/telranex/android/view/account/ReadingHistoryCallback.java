/*
 * RetrofitCallback for the reading history. On success it gives the result's book list to
 * ReadingHistoryActivity.showHistory, which also picks the empty or filled status; on error it
 * sets status 0 and ignores the throwable and response.
 */
package com.telranex.android.view.account;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.RetrofitResult;

import java.util.List;

import retrofit2.Response;

/**
 * The reading history arrived; a failure shows the failed state (a tap retries).
 */
class ReadingHistoryCallback extends RetrofitCallback<List<BookInfo>> {
    private final ReadingHistoryActivity activity;

    ReadingHistoryCallback(ReadingHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<List<BookInfo>> result) {
        activity.showHistory(result.getData());
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<List<BookInfo>>> response) {
        activity.statusView.setStatus(0);
    }
}
