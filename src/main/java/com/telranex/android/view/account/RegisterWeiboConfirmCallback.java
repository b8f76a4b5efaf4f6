/*
 * Handles the answer to the switch-account dialog from RegisterWeiboLoginCallback: true logs a
 * continue event and retries the "sina_weibo" login through the parent's activity, and false only
 * logs a cancel event.
 */
package com.telranex.android.view.account;

import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.CallBackInterface;

class RegisterWeiboConfirmCallback implements CallBackInterface {
    private final RegisterWeiboLoginCallback parent;

    RegisterWeiboConfirmCallback(RegisterWeiboLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object object) {
        if ((Boolean) object) {
            StatisticsUtils.onEvent("register_microblog_continue");
            parent.activity.thirdPartyLogin("sina_weibo");
        } else {
            StatisticsUtils.onEvent("register_microblog_cancel");
        }
        return null;
    }
}
