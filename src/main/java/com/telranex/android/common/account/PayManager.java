/*
 * Holds a payment callback and a lazily created PayStateHelper, and sends a QQ wallet pay request
 * through the QQ open API. The request is sent only when mobile QQ is installed, supports the
 * "pay" API and the request passes its own parameter check. Each failed check shows a toast
 * instead.
 */
package com.telranex.android.common.account;

import android.content.Context;

import com.android.xiusebook.R;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PayStateHelper;
import com.telranex.android.model.CallBackInterface;

/**
 * QQ 钱包支付
 */
public class PayManager {
    private CallBackInterface callBack = null;
    private PayStateHelper helper = null;

    /**
     * Creates the helper on first use, so after reset() the next call builds a fresh one.
     */
    public PayStateHelper getHelper() {
        if(helper == null)
            helper = new PayStateHelper();
        return helper;
    }

    public CallBackInterface getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBackInterface callBack) {
        this.callBack = callBack;
    }

    /**
     * The checks run in order, so only the first failing one shows its toast.
     */
    public void pay(Context context, PayApi request) {
    	IOpenApi openApi = OpenApiFactory.getInstance(context, "YOUR_QQ_APP_ID");
    	if(openApi.isMobileQQInstalled()) {
			if(openApi.isMobileQQSupportApi("pay")) {
				if(request.checkParams())
					openApi.execApi(request);
				else
					AppUtils.showToastRes(R.string.wechat_sendException, false); // 发送请求参数异常
			} else {
				AppUtils.showToast("QQ版本过低，请及时更新！", false);
			}
		} else {
			AppUtils.showToast("您本地未安装QQ服务", false);
		}
    }

    /**
     * Clears both fields so no callback or payment state carries over to the next payment.
     */
    public void reset(){
        callBack = null;
        helper = null;
    }
}
