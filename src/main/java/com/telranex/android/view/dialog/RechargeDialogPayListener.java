/*
 * Relays the pay helper's result string for one recharge order back to RechargeDialog, holding the
 * order id given by RechargeDialogOrderCallback.
 */
package com.telranex.android.view.dialog;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;

/**
 * QQ Wallet's answer to the recharge dialog's order: a payment is checked with the server, any
 * other answer ends the recharge unpaid.
 */
class RechargeDialogPayListener implements CallBackInterface {
    final RechargeDialog dialog;
    final String orderId;

    RechargeDialogPayListener(RechargeDialog dialog, String orderId) {
        this.dialog = dialog;
        this.orderId = orderId;
    }

    @Override
    public Object callBack(Object result) {
        // Only the exact success string passes; the fail string, any other value and null all take
        // the cancel branch, and the method always returns null.
        if ("rechargePaySuccess".equals(result)) {
            dialog.checkOrder(orderId);
        } else {
            AppUtils.showToastRes(R.string.pay_user_cancel, false);
            dialog.onRecharged(false);
        }
        return null;
    }
}
