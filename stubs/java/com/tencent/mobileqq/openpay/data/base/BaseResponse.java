/*
 * Stand-in for the QQ Wallet open SDK's answer base (com.tencent.mobileqq.openpay.data.base.BaseResponse):
 * QQ's answer code (0 done, -1 cancelled by the user) and message.
 */
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseResponse {
    public static final int CODE_CANCEL = -1;

    public int retCode = CODE_CANCEL;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
