/*
 * Starts a payment through the app-wide pay manager once the server returns pay info for a
 * recharge, and shows a toast when the request fails. It first registers a
 * RechargePayResultCallback. It then sets the success and fail strings that the helper later
 * passes back. Only after that does it start the pay flow with the activity and the pay info.
 */
package com.telranex.android.view.account;

import com.android.xiusebook.R;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.QQPayInfo;

import retrofit2.Response;

class RechargeQqPayCallback extends RetrofitCallback<QQPayInfo> {
    /**
     * Package-visible so RechargePayResultCallback can reach the activity to check the order.
     */
    final RechargeMoneyActivity activity;

    RechargeQqPayCallback(RechargeMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<QQPayInfo> result) {
        // Without data, no payment starts and no toast appears.
        if (result.getData() != null) {
            ApplicationData.instance.getPayManager().setCallBack(new RechargePayResultCallback(this, result));
            ApplicationData.instance.getPayManager().getHelper().setSuccessResult("rechargePaySuccess");
            ApplicationData.instance.getPayManager().getHelper().setFailResult("rechargePayFail");
            ApplicationData.instance.getPayManager().getHelper().startPay(activity, result.getData());
        }
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<QQPayInfo>> response) {
        // The network state picks the toast: no connection shows the no-network message, otherwise
        // the generic purchase failure.
        if (!AppUtils.getNetworkInfo().isConnectToNetwork()) {
            AppUtils.showToastRes(R.string.book_nonet_toptext, false);
        } else {
            AppUtils.showToastRes(R.string.borrowcard_buy_fail, false);
        }
    }
}
