/*
 * Stand-in for the QQ Wallet open SDK's pay request (com.tencent.mobileqq.openpay.data.pay.PayApi):
 * the merchant's signed order (token, nonce, time, signature) and the scheme QQ answers to.
 */
package com.tencent.mobileqq.openpay.data.pay;

import android.text.TextUtils;

public class PayApi {
    public String appId;
    public String serialNumber;
    public String callbackScheme;
    public String tokenId;
    public String pubAcc;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String sig;
    public String sigType;

    /** Whether the request holds what QQ needs to show the order. */
    public boolean checkParams() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(callbackScheme)
                && !TextUtils.isEmpty(nonce) && timeStamp > 0 && !TextUtils.isEmpty(bargainorId) && !TextUtils.isEmpty(sig);
    }
}
