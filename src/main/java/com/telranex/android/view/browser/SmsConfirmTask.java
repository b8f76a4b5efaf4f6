/*
 * Files an sms-type order with pay/order and closes the loading dialog first in both onPostResult
 * and onError. A paid order hands the built result URL to the callback. An unpaid order opens a
 * dialog whose send button passes the result URL and the server's confirm phone and text to
 * SmsVerifyClickListener. Cancel, Back and any exception all end in the pay-failed notice.
 */
package com.telranex.android.view.browser;

import android.app.Activity;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.ApiService;
import com.telranex.android.common.callback.BaseTask;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.json.PayOrderResult;
import com.telranex.android.view.dialog.AlertDialog;

/**
 * After the pay message went out: files the order with the server, which answers whether the
 * carrier confirmed the purchase of the book or chapter. Paid loads the order's result page; else
 * the user is asked to send the carrier's confirmation message (the server's number and text),
 * after which the result page shows what the server knows of the order.
 */
class SmsConfirmTask extends BaseTask {
    final String bookId;
    final String chapterId;
    final String bookName;
    final String chapterName;
    final CallBackInterface callback;

    /**
     * Arguments come in the order book id, book name, chapter id, chapter name. The fields are
     * assigned by name, so their declaration order does not matter.
     */
    SmsConfirmTask(Activity activity, String bookId, String bookName, String chapterId, String chapterName,
            CallBackInterface callback) {
        super(activity, new ApiService(), "", false, true, true);
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.bookName = bookName;
        this.chapterName = chapterName;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Exception {
        // The trailing arguments are name-value pairs, with payType fixed to sms.
        return api.post("pay/order", PayOrderResult.class, "bookId", bookId, "chapterId", chapterId, "payType", "sms",
                "bookName", bookName, "chapterName", chapterName);
    }

    @Override
    public void onPostResult(Object result) {
        AppUtils.dismissLoading();
        PayOrderResult order = (PayOrderResult) result;
        // Built before the paid check so that both the callback and the verify button receive the
        // same URL.
        String resultUrl = AppUtils.buildUrl(order.getResultUrl());
        if (order.isPaid()) {
            // With a null callback, a paid order does nothing further and no dialog is shown.
            if (callback != null) {
                callback.callBack(resultUrl);
            }
            return;
        }
        AlertDialog dialog = new AlertDialog(activity);
        dialog.setTitle(R.string.sms_confirm_title);
        dialog.setMessage(R.string.sms_confirm_message);
        dialog.setPositiveButton(R.string.sms_pay_send, new SmsVerifyClickListener(dialog, activity, callback, resultUrl,
                order.getConfirmPhone(), order.getConfirmSms()));
        dialog.setNegativeButton(R.string.cancel, new SmsConfirmCancelClickListener(dialog, activity));
        // The key listener makes Back end in the pay-failed notice too, so no path out of the
        // dialog goes unreported.
        dialog.setOnKeyListener(new SmsConfirmBackKeyListener(activity));
        dialog.show();
    }

    @Override
    public void onError(Exception e) {
        AppUtils.dismissLoading();
        UrlActionHandler.showPayFailed(activity);
    }
}
