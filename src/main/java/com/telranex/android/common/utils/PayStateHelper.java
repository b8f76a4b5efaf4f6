/*
 * Holds the texts that report a QQ Wallet payment's result and the book being paid for, and sends
 * the payment request. startPay copies every field of the server's QQPayInfo into a PayApi, adds
 * the fixed callback scheme, and hands the request to the app's pay manager. The getters and
 * setters only store values for whatever code handles the answer.
 */
package com.telranex.android.common.utils;

import android.content.Context;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.model.json.QQPayInfo;

/**
 * The state of one QQ Wallet payment: the texts its result callback gets for a paid and for an
 * unpaid answer, and starting it from the server's signed order. QQ answers to the screen
 * registered for CALLBACK_SCHEME (QqPayCallbackActivity).
 */
public class PayStateHelper {
    public static final String CALLBACK_SCHEME = "qwalletxiusebook";

    private String successResult;
    private String failResult;
    private String bookId;
    private String bookName;

    public String getSuccessResult() {
        return successResult;
    }

    public void setSuccessResult(String successResult) {
        this.successResult = successResult;
    }

    public String getFailResult() {
        return failResult;
    }

    public void setFailResult(String failResult) {
        this.failResult = failResult;
    }

    /** The book being paid for (null for a recharge); an unpaid answer for it shows the pay-failed notice. */
    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /** Hands the order to QQ Wallet; the order id goes as the request's serial number. */
    public void startPay(Context context, QQPayInfo info) {
        // A new PayApi is built on each call. No field is computed or checked here, so the values
        // reach QQ Wallet exactly as QQPayInfo holds them.
        PayApi api = new PayApi();
        api.appId = info.getAppId();
        api.serialNumber = info.getOrderid();
        api.callbackScheme = CALLBACK_SCHEME;
        api.tokenId = info.getTokenId();
        api.pubAcc = info.getPubAcc();
        api.nonce = info.getNonce();
        api.timeStamp = info.getTimeStamp();
        api.bargainorId = info.getBargainorId();
        api.sig = info.getSig();
        api.sigType = info.getSigType();
        ApplicationData.instance.getPayManager().pay(context, api);
    }
}
