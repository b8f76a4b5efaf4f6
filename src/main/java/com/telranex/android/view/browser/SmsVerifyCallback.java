package com.telranex.android.view.browser;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.SMSSender;

class SmsVerifyCallback implements SMSSender.SendCallback {

    final SmsVerifyClickListener owner;

    SmsVerifyCallback(SmsVerifyClickListener parent) {
        this.owner = parent;
    }

    /**
     * Loading is dismissed on both outcomes. A null callback makes success silent rather than
     * failing. A confirmation that did not go out may be sent again.
     */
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
        UrlActionHandler.showSmsResendDialog(owner.activity, owner.callback, owner.resultUrl, owner.phoneNumber, owner.smsContent);
    }
}
