/*
 * Reports the outcome of an SMS send to one callback: the loading indicator is dismissed either
 * way, then the callback gets the success URL or the failure URL, and a null callback means only
 * loading is dismissed.
 */
package com.telranex.android.view.browser;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.SMSSender;
import com.telranex.android.model.CallBackInterface;

final class DualCallbackSmsListener implements SMSSender.SendCallback {

    final CallBackInterface callback;
    final String resultUrl;
    final String failUrl;

    DualCallbackSmsListener(CallBackInterface cb, String success, String failed) {
        this.callback = cb;
        this.resultUrl = success;
        this.failUrl = failed;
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
        if (callback != null) {
            callback.callBack(failUrl);
        }
    }
}
