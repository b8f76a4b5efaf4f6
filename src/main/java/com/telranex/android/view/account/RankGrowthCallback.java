/*
 * RetrofitCallback for the growth ladder. On success it hands the result's data to
 * RankActivity.showGrowth; on error it sets the activity's status view to 0 and leaves the list as
 * it was.
 */
package com.telranex.android.view.account;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.result.RankGrowthResult;

import retrofit2.Response;

/**
 * The growth ladder arrived; a failure shows the failed state (a tap retries).
 */
class RankGrowthCallback extends RetrofitCallback<RankGrowthResult> {
    private final RankActivity activity;

    RankGrowthCallback(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<RankGrowthResult> result) {
        activity.showGrowth(result.getData());
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<RankGrowthResult>> response) {
        activity.statusView.setStatus(0);
    }
}
