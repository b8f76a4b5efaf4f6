/*
 * Passes the result of the batch-download chapter list request to BatchDownloadActivity: on
 * success the list of chapters, on failure the server's message, or null when there is none.
 */
package com.telranex.android.view.listPage;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.result.BatchDownloadListResultInfo;

import java.util.List;

import retrofit2.Response;

/**
 * The book's chapters for batch download, or the reason they did not come.
 */
class BatchDownloadListCallback extends RetrofitCallback<List<BatchDownloadListResultInfo>> {
    final BatchDownloadActivity activity;

    BatchDownloadListCallback(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<List<BatchDownloadListResultInfo>> result) {
        activity.onChaptersLoaded(result.getData());
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<List<BatchDownloadListResultInfo>>> response) {
        // The message is read only when both the response and its parsed body exist; when either
        // is missing, onLoadFailed gets null.
        activity.onLoadFailed(response != null && response.body() != null ? response.body().getMessage() : null);
    }
}
