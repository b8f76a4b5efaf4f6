/*
 * Takes the server's order for a tapped amount and hands it to the app-wide pay manager. The order
 * id travels inside RechargeDialogPayListener, so the later check asks about this very order.
 */
package com.telranex.android.view.dialog;

import com.android.xiusebook.R;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.QQPayInfo;

import retrofit2.Response;

/**
 * The server made the QQ Wallet order of the recharge dialog: QQ Wallet pays it, and its answer
 * goes to RechargeDialogPayListener.
 */
class RechargeDialogOrderCallback extends RetrofitCallback<QQPayInfo> {
    final RechargeDialog dialog;

    RechargeDialogOrderCallback(RechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(RetrofitResult<QQPayInfo> result) {
        // The listener and both result strings are set before startPay so the helper's answer
        // reaches this dialog. The success string must match the literal RechargeDialogPayListener
        // compares against. The pay manager is shared, so this replaces any listener set earlier.
        ApplicationData.instance.getPayManager().setCallBack(new RechargeDialogPayListener(dialog, result.getData().getOrderid()));
        ApplicationData.instance.getPayManager().getHelper().setSuccessResult("rechargePaySuccess");
        ApplicationData.instance.getPayManager().getHelper().setFailResult("rechargePayFail");
        ApplicationData.instance.getPayManager().getHelper().startPay(dialog.activity, result.getData());
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<QQPayInfo>> response) {
        AppUtils.showToastRes(R.string.network_exception, false);
    }
}
