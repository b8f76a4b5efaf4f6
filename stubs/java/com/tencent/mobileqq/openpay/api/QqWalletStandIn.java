/*
 * Part of the QQ Wallet open SDK stand-in. No QQ app and no wallet are on this host, so it plays
 * QQ's part in a payment that is not made: a pay request is answered, as QQ answers one its user
 * cancels, by starting the app's screen registered for the request's callback scheme with a
 * cancelled answer (retCode -1). Only a test's own call to answerPaidOnce makes the next answer
 * say paid; the app's server still decides whether the order was paid.
 */
package com.tencent.mobileqq.openpay.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public final class QqWalletStandIn implements IOpenApi {
    private static final String RET_CODE = "_mqqpay_baseresp_retcode";
    private static final String RET_MSG = "_mqqpay_baseresp_retmsg";
    private static final String SERIAL = "_mqqpay_payresp_serialnumber";
    private static boolean paidOnce;

    private final Context context;

    QqWalletStandIn(Context context) {
        this.context = context;
    }

    /** For tests only: QQ's next answer says the user paid. */
    public static synchronized void answerPaidOnce() {
        paidOnce = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = paidOnce;
        paidOnce = false;
        return paid;
    }

    @Override
    public boolean isMobileQQInstalled() {
        // Always true here, while the SDK checks whether QQ is on the device.
        return true;
    }

    @Override
    public boolean isMobileQQSupportApi(String apiName) {
        // Here the answer depends only on the name, while the SDK also asks whether the installed
        // QQ supports the API.
        return "pay".equals(apiName);
    }

    @Override
    public boolean execApi(PayApi api) {
        boolean paid = takePaid();
        Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse(api.callbackScheme + "://pay"));
        ResolveInfo target = context.getPackageManager().resolveActivity(answer, 0);
        if (target == null) {
            return false;
        }
        answer.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        answer.putExtra(RET_CODE, paid ? 0 : -1);
        answer.putExtra(RET_MSG, paid ? "支付成功" : "用户取消");
        answer.putExtra(SERIAL, api.serialNumber);
        if (!(context instanceof Activity)) {
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(answer);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IOpenApiListener listener) {
        if (intent == null || !intent.hasExtra(RET_CODE)) {
            return false;
        }
        PayResponse response = new PayResponse();
        response.retCode = intent.getIntExtra(RET_CODE, BaseResponse.CODE_CANCEL);
        response.retMsg = intent.getStringExtra(RET_MSG);
        response.serialNumber = intent.getStringExtra(SERIAL);
        listener.onOpenResponse(response);
        return true;
    }
}
