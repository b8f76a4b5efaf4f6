/*
 * Fills the recharge dialog from the server's pay info, handing the data to
 * RechargeDialog.showInfo on success.
 */
package com.telranex.android.view.dialog;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.RechargeInfo;

import retrofit2.Response;

/**
 * Shows the balance and the amounts in the recharge dialog; a failure shows the network toast.
 */
class RechargeDialogInfoCallback extends RetrofitCallback<RechargeInfo> {
    final RechargeDialog dialog;

    RechargeDialogInfoCallback(RechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(RetrofitResult<RechargeInfo> result) {
        dialog.showInfo(result.getData());
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<RechargeInfo>> response) {
        // After a failure the dialog stays open with no balance or amounts shown until the user
        // closes it.
        AppUtils.showToastRes(R.string.network_exception, false);
    }
}
