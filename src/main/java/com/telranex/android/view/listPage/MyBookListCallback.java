/*
 * Handles each response for a page of the user's book list and updates the activity's list and
 * status. onSuccess marks the first load as done, then either replaces the adapter's data on a
 * refresh or appends the page otherwise. onError shows status 0 while nothing has loaded yet, and
 * only a toast after that. over runs after both paths; it ends the pull-to-refresh and tells the
 * load-more view whether another page may follow.
 */
package com.telranex.android.view.listPage;

import android.text.TextUtils;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.ShareMyBookListData;
import com.telranex.android.model.json.result.BookEndRelatedBooksInfo;

import java.util.List;

import retrofit2.Response;

class MyBookListCallback extends RetrofitCallback<ShareMyBookListData> {
    //我的藏书列表——消息回调处理

    final MyBookListActivity activity;
    /**
     * Kept across requests: over reads it after every call, and a failed request leaves the
     * previous page's payload in place.
     */
    private ShareMyBookListData data;

    MyBookListCallback(MyBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<ShareMyBookListData> result) {
        activity.showStatus(1);
        activity.isFirstLoad = false;
        data =result.getData();
        if(null!=data) {
            List<BookEndRelatedBooksInfo> sharedBooks = data.getSelectedBooks();
            if(null!=sharedBooks && sharedBooks.size()>0) {
                // On a refresh the received page replaces the list; otherwise it is appended after
                // the pages already shown.
                if(activity.isRefresh) {
                    activity.adapter.setData(sharedBooks);
                } else {
                    activity.adapter.addData(sharedBooks);
                }
            }else{
                // An empty or missing book list shows status 3, whether the request was a refresh
                // or a load-more.
                activity.showStatus(3);
            }
        }
    }

    @Override
    public void onError(Throwable t, Response<RetrofitResult<ShareMyBookListData>> response) {
        // Before any page has loaded, the failure replaces the content with status 0; later
        // failures keep the list and only show a toast.
        if(activity.isFirstLoad) {
            activity.showStatus(0);
        } else {
            if(AppUtils.getNetworkInfo().isConnectToNetwork()) {
                // Uses the server's message from the response body, and falls back to the generic
                // reload text when there is no body or its message is empty.
                if(null!=response && null!=response.body() && !TextUtils.isEmpty(response.body().getMessage())) {
                    AppUtils.showToast(response.body().getMessage(), false);
                } else {
                    AppUtils.showToast(activity.getString(R.string.error_reload), false);
                }
            } else {
                AppUtils.showToast("网络异常，请检查网络！", false);
            }
        }
    }

    @Override
    public void over(Response<RetrofitResult<ShareMyBookListData>> response) {
        super.over(response);
        activity.refreshLayout.finishRefresh();
        // More pages are assumed unless the last received payload says there is no next page; a
        // null payload counts as more to come.
        if(null!=data && !data.isHasNextPage()){
            activity.loadMoreView.loadMoreFinish(activity.adapter.isEmpty(),false);
        }else {
            activity.loadMoreView.loadMoreFinish(activity.adapter.isEmpty(),true);
        }
    }
}
