/*
 * Turns payment result messages into toasts. Code 1 carries the map built by AlipayPayRunnable:
 * the Alipay resultStatus picks the success, pending, user-cancel or failure message, and only
 * success posts a refresh event and passes the success URL to the stored callback. Code 2 shows
 * the raw result value, and other codes do nothing.
 */
package com.telranex.android.view.browser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.AlipayResultParser;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

final class PayResultHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        // Every message is expected to carry a HashMap in obj, because the cast runs before the
        // switch whatever the code.
        @SuppressWarnings("unchecked") HashMap<String, Object> payResult =
                (HashMap<String, Object>) msg.obj;
        switch (msg.what) {
            case 1: {
                AlipayResultParser resultStatus = new AlipayResultParser(
                        (Map<String, String>) payResult.get("result"));
                String resultStatusString = resultStatus.getResultStatus();

                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatusString, "9000")) {
                    AppUtils.showToastRes(R.string.pay_success, false);
                    CallBackInterface callback = (CallBackInterface) payResult.get("cb");
                    // With a null callback the success toast still shows, but neither the refresh
                    // event nor the navigation happens.
                    if (callback != null) {
                        EventBus.getDefault().post("event_update_refresh_pensoncenter");
                        callback.callBack((String) payResult.get("successUrl"));
                    }

                } else if (TextUtils.equals(resultStatusString, "8000")) {
                    AppUtils.showToastRes(R.string.pay_waitting, false);
                } else if (TextUtils.equals(resultStatusString, "6001")) {
                    AppUtils.showToastRes(R.string.pay_user_cancel, false);
                } else {
                    // 其他值判断为支付失败
                    AppUtils.showToastRes(R.string.pay_failed, false);
                }
                break;
            }
            case 2: {
                AppUtils.showToast("检查结果为：" + payResult.get("result"), false);
                break;
            }
            default:
                break;
        }
    }
}
