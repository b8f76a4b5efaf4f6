/*
 * Handles the server's answer to the order check, the last network step of a recharge. Both
 * outcomes end in RechargeDialog.onRecharged, so the dialog closes once the check answers.
 */
package com.telranex.android.view.dialog;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.RechargeOrderResult;

import retrofit2.Response;

/**
 * The server's check of the recharge dialog's order: paid, the coins arrived; else its reason shows
 * and the recharge ends unpaid.
 */
class RechargeDialogCheckCallback extends RetrofitCallback<RechargeOrderResult> {
    final RechargeDialog dialog;

    RechargeDialogCheckCallback(RechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(RetrofitResult<RechargeOrderResult> result) {
        AppUtils.showToast(dialog.activity.getString(R.string.recharge_success, result.getData().getCoins()), false);
        dialog.onRecharged(true);
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<RechargeOrderResult>> response) {
        // A response body carries the server's own message; a null response or body, as when no
        // HTTP answer arrived, falls back to the generic network toast.
        if (response != null && response.body() != null) {
            AppUtils.showToast(response.body().getMessage(), false);
        } else {
            AppUtils.showToastRes(R.string.network_exception, false);
        }
        dialog.onRecharged(false);
    }
}
