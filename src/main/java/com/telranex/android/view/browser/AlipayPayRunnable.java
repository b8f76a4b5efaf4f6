/*
 * Runs a blocking Alipay payV2 call for one order string, then wraps the raw result map with the
 * callback and success URL and posts it as message code 1 to UrlActionHandler.handler, using the
 * keys that PayResultHandler reads for that code.
 */
package com.telranex.android.view.browser;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.telranex.android.model.CallBackInterface;

import java.util.HashMap;
import java.util.Map;

final class AlipayPayRunnable implements Runnable {

    final Activity activity;
    final String payOrderInfo;
    final CallBackInterface callback;
    final String successUrl;

    AlipayPayRunnable(Activity act, String info, CallBackInterface cb, String url) {
        this.activity = act;
        this.payOrderInfo = info;
        this.callback = cb;
        this.successUrl = url;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(payOrderInfo, true);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);
        map.put("cb", callback);
        map.put("successUrl", successUrl);

        Message msg = new Message();
        // Code 1 selects the Alipay branch of the result handler, so the three keys set above must
        // stay in step with that branch.
        msg.what = 1;
        msg.obj = map;
        UrlActionHandler.handler.sendMessage(msg);
    }
}
