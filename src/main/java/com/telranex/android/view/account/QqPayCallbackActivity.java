/*
 * Activity that QQ Wallet returns to. onCreate hands its intent to the OpenApiFactory instance,
 * which reports through onOpenResponse, and then finishes. onOpenResponse reads the PayStateHelper
 * and the callback held by the application's PayManager, picks the helper's success or fail
 * result, resets the manager, and then delivers the result.
 */
package com.telranex.android.view.account;

import android.app.Activity;
import android.os.Bundle;

import com.android.xiusebook.R;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;
import com.telranex.android.common.account.PayManager;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PayStateHelper;
import com.telranex.android.model.CallBackInterface;

/**
 * The screen QQ Wallet answers to (scheme PayStateHelper.CALLBACK_SCHEME): hands the payment's
 * success or fail text to the callback the payment left in the PayManager, then closes. A book's
 * payment that was not made also shows the pay-failed notice.
 */
public class QqPayCallbackActivity extends Activity implements IOpenApiListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish follows handleIntent at once, so this screen shows nothing of its own.
        OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID").handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onOpenResponse(BaseResponse response) {
        PayManager payManager = ApplicationData.instance.getPayManager();
        PayStateHelper helper = payManager.getHelper();
        CallBackInterface callback = payManager.getCallBack();
        // A payment counts as made only for a PayResponse that reports success; any other response
        // type counts as failed.
        boolean paid = response instanceof PayResponse && response.isSuccess();
        String result = paid ? helper.getSuccessResult() : helper.getFailResult();
        // The helper and the callback are read before reset, so the reset cannot take them away
        // from this answer.
        payManager.reset();
        // Only a payment with a book id shows the failure toast; other failed payments only get
        // the fail result.
        if (!paid && helper.getBookId() != null) {
            AppUtils.showToastRes(R.string.pay_failed, false);
        }
        if (callback != null) {
            callback.callBack(result);
        }
    }
}
