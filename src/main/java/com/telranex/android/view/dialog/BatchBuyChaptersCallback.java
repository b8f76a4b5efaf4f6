/*
 * Delivers the chapter list to BatchBuyDialog. On success the data goes to showChapters, which
 * rebuilds the options. On failure a network-error toast appears and the dialog keeps whatever it
 * showed before.
 */
package com.telranex.android.view.dialog;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.result.BatchDownloadListResultInfo;

import java.util.List;

import retrofit2.Response;

/**
 * The book's chapters with the user's status of each, for the batch-buy dialog's offer.
 */
class BatchBuyChaptersCallback extends RetrofitCallback<List<BatchDownloadListResultInfo>> {
    final BatchBuyDialog dialog;

    BatchBuyChaptersCallback(BatchBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(RetrofitResult<List<BatchDownloadListResultInfo>> result) {
        dialog.showChapters(result.getData());
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<List<BatchDownloadListResultInfo>>> response) {
        AppUtils.showToastRes(R.string.network_exception, false);
    }
}
