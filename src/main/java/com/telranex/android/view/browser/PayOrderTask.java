/*
 * doInBackground posts the book id with pay type alipay to pay/order, and onPostResult checks the
 * response status. A status of 100 hands the signed order to AlipayPayRunnable on a new thread;
 * any other status shows the pay-failed notice.
 */
package com.telranex.android.view.browser;

import android.app.Activity;

import com.telranex.android.common.callback.ApiService;
import com.telranex.android.common.callback.BaseTask;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.json.PayOrderResult;

/**
 * Asks the server for an Alipay order of the book and hands the signed order to Alipay
 * (AlipayPayRunnable, off the main thread).
 */
class PayOrderTask extends BaseTask {
    final String bookId;
    final CallBackInterface callback;
    final String successUrl;

    PayOrderTask(Activity activity, String bookId, CallBackInterface callback, String successUrl) {
        super(activity, new ApiService(), "", false, true, true);
        this.bookId = bookId;
        this.callback = callback;
        this.successUrl = successUrl;
    }

    @Override
    public Object doInBackground() throws Exception {
        // The trailing arguments are name-value pairs: bookId with the book's id, and payType with
        // alipay.
        return api.post("pay/order", PayOrderResult.class, "bookId", bookId, "payType", "alipay");
    }

    @Override
    public void onPostResult(Object result) {
        PayOrderResult order = (PayOrderResult) result;
        // Compares with 100 only, so every other status, including unknown ones, ends in the
        // pay-failed notice.
        if (order.getResponseInfo().getStatus() == 100) {
            // The order info, the callback and the success URL go unchanged to the runnable on its
            // own thread.
            new Thread(new AlipayPayRunnable(activity, order.getOrderInfo(), callback, successUrl)).start();
        } else {
            UrlActionHandler.showPayFailed(activity);
        }
    }
}
