/*
 * Reports the result of a resent SMS for its SmsResendClickListener: loading is dismissed in both
 * cases, success passes the listener's result URL to its callback if there is one, and failure
 * shows the pay-failed message.
 */
package com.telranex.android.view.browser;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.SMSSender;

class SmsResendCallback implements SMSSender.SendCallback {

    final SmsResendClickListener owner;

    SmsResendCallback(SmsResendClickListener parent) {
        this.owner = parent;
    }

    @Override
    public void onSuccess() {
        AppUtils.dismissLoading();
        if (owner.callback != null) {
            owner.callback.callBack(owner.resultUrl);
        }
    }

    @Override
    public void onFailure() {
        AppUtils.dismissLoading();
        UrlActionHandler.showPayFailed(owner.activity);
    }
}
