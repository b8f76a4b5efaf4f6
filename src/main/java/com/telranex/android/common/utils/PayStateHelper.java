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

    /** Hands the order to QQ Wallet; the order id goes as the request's serial number. */
    public void startPay(Context context, QQPayInfo info) {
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
