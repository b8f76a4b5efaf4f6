/*
 * Receives the order-creation answer for a QQ payment and starts the payment when it succeeded.
 * Only a QQPayResult with non-null data and code 100 triggers anything: it hands the callback,
 * book id and book name to the shared pay manager and its helper, then starts the pay flow on the
 * activity. Any other object, including null, is ignored.
 */
package com.telranex.android.view.browser;

import android.app.Activity;

import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.json.QQPayResult;

final class PayResultCallback implements CallBackInterface {

    final CallBackInterface callback;
    final String bookId;
    final String bookName;
    final Activity activity;

    PayResultCallback(CallBackInterface cb, String bid, String bName, Activity act) {
        this.callback = cb;
        this.bookId = bid;
        this.bookName = bName;
        this.activity = act;
    }

    @Override
    public Object callBack(Object object) {
        if (object instanceof QQPayResult) {
            QQPayResult qqPayOrderData = (QQPayResult) object;
            if (null != qqPayOrderData.getData() && qqPayOrderData.getCode() == 100) {
                ApplicationData.instance.getPayManager().setCallBack(callback);
                ApplicationData.instance.getPayManager().getHelper().setBookId(bookId);
                ApplicationData.instance.getPayManager().getHelper().setBookName(bookName);
                ApplicationData.instance.getPayManager().getHelper().startPay(activity, qqPayOrderData.getData());
            }
        }
        return null;
    }
}
