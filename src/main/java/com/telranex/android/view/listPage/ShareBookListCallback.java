/*
 * Receives one page of recommended books for ShareBookListActivity and writes the result straight
 * into the activity's adapter, isFirstLoad and status view. over passes the load-more footer
 * whether the list is empty and the hasMore value set by onSuccess or onError, so that value is
 * only meaningful once one of them has run.
 */
package com.telranex.android.view.listPage;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.ShareMyBookListData;

import retrofit2.Response;

/**
 * A page of recommended books: the first replaces the list, a later one is added; a first load
 * that fails shows the failed state.
 */
class ShareBookListCallback extends RetrofitCallback<ShareMyBookListData> {
    final ShareBookListActivity activity;
    /**
     * Set from the server's next-page flag on success and to true on failure, so after a failure
     * the footer is told that more pages remain.
     */
    private boolean hasMore;

    ShareBookListCallback(ShareBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<ShareMyBookListData> result) {
        // Cleared on any success, even an empty page, so later failures no longer show the failed
        // state and loadBookList stops asking for the filter options.
        activity.isFirstLoad = false;
        ShareMyBookListData data = result.getData();
        if (activity.isRefresh) {
            activity.adapter.setData(data.getSelectedBooks());
        } else {
            activity.adapter.addData(data.getSelectedBooks());
        }
        // Emptiness is judged on the whole list after this page: status 3 when nothing is listed,
        // else 1. An empty later page therefore keeps the list showing.
        activity.showStatus(activity.adapter.isEmpty() ? 3 : 1);
        hasMore = data.isHasNextPage();
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<ShareMyBookListData>> response) {
        // After the first success, a failure leaves the list and the status as they were.
        if (activity.isFirstLoad) {
            activity.showStatus(0);
        }
        hasMore = true;
    }

    @Override
    public void over(Response<RetrofitResult<ShareMyBookListData>> response) {
        activity.loadMoreView.loadMoreFinish(activity.adapter.isEmpty(), hasMore);
    }
}
