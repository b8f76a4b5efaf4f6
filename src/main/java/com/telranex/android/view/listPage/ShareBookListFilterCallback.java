/*
 * Puts the filter options for the shared book list into the activity's filter view on success. On
 * failure it shows status 0 only while the list is still on its first load; later failures leave
 * the screen unchanged.
 */
package com.telranex.android.view.listPage;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.ShareBookListFilter;

import retrofit2.Response;

class ShareBookListFilterCallback extends RetrofitCallback<ShareBookListFilter> {
    //作品推荐列表——筛选消息回调处理
    final ShareBookListActivity activity;

    ShareBookListFilterCallback(ShareBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<ShareBookListFilter> result) {
        activity.filterView.setData(result.getData());
    }

    @Override
    public void onError(Throwable t, Response<RetrofitResult<ShareBookListFilter>> response) {
        if(activity.isFirstLoad) {
            activity.showStatus(0);
        }
    }
}
