/*
 * Handles the server reply to a recharge order request from RechargeMoneyActivity. A reply that
 * carries data posts a personal-center refresh event and passes the data to the activity's static
 * handler. It may then open a login tip dialog. A reply without data, or an error without a body,
 * shows the generic purchase-failure toast.
 */
package com.telranex.android.view.account;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.RechargeOrderResult;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

class RechargeOrderCallback extends RetrofitCallback<RechargeOrderResult> {
    /**
     * The screen that sent the order; the handler, the login dialog and the rejection path all act
     * on it.
     */
    private final RechargeMoneyActivity activity;

    RechargeOrderCallback(RechargeMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<RechargeOrderResult> result) {
        // A successful call can still carry no data, and that case counts as a failed purchase.
        if (result.getData() == null) {
            AppUtils.showToastRes(R.string.borrowcard_buy_fail, false);
        } else {
            EventBus.getDefault().post("event_update_refresh_pensoncenter");
            RechargeMoneyActivity.handleRechargeOrderResult(activity, result.getData());
            // Only the exact value 1 opens the login tip dialog; 0 or any other value skips it.
            if (result.getData().getShowLoginDialog() == 1) {
                DialogPushHelper.showLoginTipDialog(activity);
            }
        }
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<RechargeOrderResult>> response) {
        // With no response or no response.body(), only the generic failure toast shows. Code 101
        // shows the server message and 102 calls handleOrderRejected. Any other code shows
        // nothing.
        if (response == null || response.body() == null) {
            AppUtils.showToastRes(R.string.borrowcard_buy_fail, false);
        } else {
            if (response.body().getCode() == 101) {
                AppUtils.showToast(response.body().getMessage(), false);
            } else if (response.body().getCode() == 102) {
                activity.handleOrderRejected();
            }
        }
    }
}
