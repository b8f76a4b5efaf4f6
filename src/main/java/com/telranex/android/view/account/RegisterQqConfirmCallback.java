/*
 * Handles the user's answer to the switch-account dialog shown by RegisterQqLoginCallback. True
 * retries the "tecent_qq" login through the parent's activity and logs a continue event. False
 * logs only a cancel event.
 */
package com.telranex.android.view.account;

import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.CallBackInterface;

class RegisterQqConfirmCallback implements CallBackInterface {
    private final RegisterQqLoginCallback parent;

    RegisterQqConfirmCallback(RegisterQqLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object object) {
        if ((Boolean) object) {
            parent.activity.thirdPartyLogin("tecent_qq");
            StatisticsUtils.onEvent("register_QQ_continue");
        } else {
            StatisticsUtils.onEvent("register_QQ_cancel");
        }
        return null;
    }
}
