/*
 * Stand-in for the Alipay SDK's pay task (com.alipay.sdk.app.PayTask). No Alipay app and no wallet
 * are on this host, so every payment ends as one its user cancels: resultStatus 6001.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Shows the order to the user and returns how the payment ended. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Ignores both arguments and shows nothing, unlike Alipay's SDK, which runs the payment.
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
