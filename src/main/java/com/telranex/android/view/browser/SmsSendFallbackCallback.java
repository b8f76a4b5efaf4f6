/*
 * Reports an SMS send to a callback and a host activity: loading is dismissed either way, success
 * passes the result URL to the callback when it is not null, and failure shows the pay-failed
 * message on the activity instead of calling back.
 */
package com.telranex.android.view.browser;

import android.app.Activity;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.SMSSender;
import com.telranex.android.model.CallBackInterface;

final class SmsSendFallbackCallback implements SMSSender.SendCallback {

    final CallBackInterface callback;
    final String resultUrl;
    final Activity activity;

    SmsSendFallbackCallback(CallBackInterface cb, String res, Activity act) {
        this.callback = cb;
        this.resultUrl = res;
        this.activity = act;
    }

    @Override
    public void onSuccess() {
        AppUtils.dismissLoading();
        if (callback != null) {
            callback.callBack(resultUrl);
        }
    }

    @Override
    public void onFailure() {
        AppUtils.dismissLoading();
        UrlActionHandler.showPayFailed(activity);
    }
}
