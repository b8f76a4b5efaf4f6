/*
 * RetrofitCallback for the VIP ladder. On success it passes the list in the result's data to
 * RankActivity.showVip; on error it ignores the throwable and response, sets the status view to 0,
 * and keeps the current list.
 */
package com.telranex.android.view.account;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.result.RankVipResultInfo;

import java.util.List;

import retrofit2.Response;

/**
 * The VIP ladder arrived; a failure shows the failed state (a tap retries).
 */
class RankVipCallback extends RetrofitCallback<List<RankVipResultInfo>> {
    private final RankActivity activity;

    RankVipCallback(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<List<RankVipResultInfo>> result) {
        activity.showVip(result.getData());
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<List<RankVipResultInfo>>> response) {
        activity.statusView.setStatus(0);
    }
}
