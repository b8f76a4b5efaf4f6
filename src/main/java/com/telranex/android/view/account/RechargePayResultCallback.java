/*
 * Gets the outcome string from the pay helper and, on the success string, asks the recharge
 * activity to check the order id taken from the stored pay info.
 */
package com.telranex.android.view.account;

import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.QQPayInfo;

class RechargePayResultCallback implements CallBackInterface {
    private final RechargeQqPayCallback rechargeCallback;
    private final RetrofitResult result;

    RechargePayResultCallback(RechargeQqPayCallback qqPayCallback, RetrofitResult result) {
        rechargeCallback = qqPayCallback;
        this.result = result;
    }

    @Override
    public Object callBack(Object object) {
        String result = (String) object;
        // This must match the success string set on the helper in RechargeQqPayCallback; the fail
        // string leads to no action.
        if (result.equals("rechargePaySuccess")) {
            rechargeCallback.activity.checkRechargeOrder(((QQPayInfo) this.result.getData()).getOrderid());
        }
        return null;
    }
}
