/*
 * Stand-in for the QQ Wallet open SDK's API (com.tencent.mobileqq.openpay.api.IOpenApi): whether
 * QQ is there and can pay, sending a pay request to QQ, and reading QQ's answer out of the intent
 * it starts the app's callback screen with.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {
    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String apiName);

    boolean execApi(PayApi api);

    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
