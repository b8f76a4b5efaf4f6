/*
 * Relays the outcome of a request for share-list data to YuTangActivity. A success passes the
 * result's selected books to showBooks, and an error sets the activity's status view to 0.
 */
package com.telranex.android.view.bookstore.yutang;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.ShareMyBookListData;

import retrofit2.Response;

/**
 * The picked books arrived; a failure shows the failed state (a tap retries).
 */
class YuTangBooksCallback extends RetrofitCallback<ShareMyBookListData> {
    private final YuTangActivity activity;

    YuTangBooksCallback(YuTangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<ShareMyBookListData> result) {
        activity.showBooks(result.getData().getSelectedBooks());
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<ShareMyBookListData>> response) {
        // The throwable and response are not inspected, so every failure leads to the same status
        // value.
        activity.statusView.setStatus(0);
    }
}
