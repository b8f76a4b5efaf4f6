/*
 * Processes the result of a third-party login for RegisterActivity and routes it by response
 * status. Status 100 completes the login, posts refresh and close events, and finishes the screen.
 * Status 171 opens a switch-account dialog answered through RegisterWechatConfirmCallback. Any
 * other status shows a retry toast.
 */
package com.telranex.android.view.account;

import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.RegisterLoginInfo;
import org.greenrobot.eventbus.EventBus;

class RegisterWechatLoginCallback implements CallBackInterface {
    /**
     * Package-visible so RegisterWechatConfirmCallback can call thirdPartyLogin on it.
     */
    final RegisterActivity activity;

    RegisterWechatLoginCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object object) {
        // Written to the activity before the null check, so a null result also replaces any
        // earlier one.
        activity.registerLoginInfo = (RegisterLoginInfo) object;
        if (activity.registerLoginInfo != null) {
            switch (activity.registerLoginInfo.getResponseInfo().getStatus()) {
                case 100:
                    AppUtils.showToast("登录成功", true);
                    try {
                        EventBus.getDefault().post("event_td_main_refresh");
                        EventBus.getDefault().post("event_reset_user_info_data");
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    ApplicationData.instance.getUserManager().updateLoginState(true);
                    EventBus.getDefault().post("event_login_closs");
                    activity.finish();
                    break;
                // The dialog text is the server's message; the user's choice goes to
                // RegisterWechatConfirmCallback, which may start the same login again.
                case 171:
                    DialogPushHelper.showSwitchAccountDialog(activity, activity.registerLoginInfo.getResponseInfo().getMessage(), new RegisterWechatConfirmCallback(this));
                    break;
                default:
                    AppUtils.showToast("登录失败，请重试", true);
                    break;
            }
        }
        return null;
    }
}
