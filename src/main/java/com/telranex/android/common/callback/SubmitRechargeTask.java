/*
 * Posts pay id, pay type, description and account id to recharge/order through ServerPostTask. Its
 * own onPostResult adds an optional toast before the usual callback.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.BaseResult;
import com.telranex.android.model.CallBackInterface;

/**
 * Places a recharge order (what to pay, how, for which account) with the server; the callback gets
 * the order. Paying it is up to the pay service. Unless silent, a refused order shows its message.
 */
class SubmitRechargeTask extends ServerPostTask {
    /**
     * When true, a refused order reaches the callback without the toast.
     */
    final boolean silent;

    SubmitRechargeTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, String payId, String payType, CallBackInterface callback, boolean silent,
            String description, String accountId, Activity target) {
        super(manager, activity, api, message, showProgress, onlyLogin, showError, callback, "recharge/order", BaseResult.class,
                "payId", payId, "payType", payType, "description", description, "accountId", accountId);
        this.silent = silent;
    }

    @Override
    public void onPostResult(Object result) {
        BaseResult order = (BaseResult) result;
        // Any status but 100 counts as refused, for example a 152 that was still there after the
        // retry.
        if (!silent && order.getResponseInfo().getStatus() != 100) {
            AppUtils.showToast(order.getResponseInfo().getMessage(), false);
        }
        // The callback runs whether or not the toast was shown, so it has to check the status
        // itself.
        super.onPostResult(result);
    }
}
