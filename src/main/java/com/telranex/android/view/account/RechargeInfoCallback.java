/*
 * Receives the answer to the recharge-info request that RechargeMainActivity starts in onCreate,
 * and hands the data back to that same activity to draw.
 */
package com.telranex.android.view.account;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.RechargeInfo;

import retrofit2.Response;

/**
 * Shows the balance and the amounts on the recharge screen; a failure shows the network toast.
 */
class RechargeInfoCallback extends RetrofitCallback<RechargeInfo> {
    final RechargeMainActivity activity;

    RechargeInfoCallback(RechargeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<RechargeInfo> result) {
        // A success without data leaves the screen as it was and shows no toast.
        if (result.getData() != null) {
            activity.showRechargeInfo(result.getData());
        }
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<RechargeInfo>> response) {
        AppUtils.showToastRes(R.string.network_exception, false);
    }
}
