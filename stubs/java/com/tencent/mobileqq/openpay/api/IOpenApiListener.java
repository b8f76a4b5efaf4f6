/*
 * Stand-in for the QQ Wallet open SDK's listener (com.tencent.mobileqq.openpay.api.IOpenApiListener):
 * the app's screen that QQ's answers are handed to.
 */
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
