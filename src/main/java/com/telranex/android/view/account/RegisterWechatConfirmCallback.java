/*
 * Handles the answer to the switch-account dialog from RegisterWechatLoginCallback: true logs a
 * continue event and then retries the "tecent_wx" login on the parent's activity, while false logs
 * only a cancel event.
 */
package com.telranex.android.view.account;

import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.CallBackInterface;

class RegisterWechatConfirmCallback implements CallBackInterface {
    private final RegisterWechatLoginCallback parent;

    RegisterWechatConfirmCallback(RegisterWechatLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object object) {
        if ((Boolean) object) {
            StatisticsUtils.onEvent("register_wechat_continue");
            parent.activity.thirdPartyLogin("tecent_wx");
        } else {
            StatisticsUtils.onEvent("register_wechat_cancel");
        }
        return null;
    }
}
