/*
 * Processes a login result for RegisterActivity that has no switch-account step. The result is
 * stored on the activity. Status 100 shows a success toast, posts refresh events, marks the user
 * logged in, posts the close event and finishes the screen. Any other status shows a retry toast.
 */
package com.telranex.android.view.account;

import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.RegisterLoginInfo;
import org.greenrobot.eventbus.EventBus;

class RegisterSimpleLoginCallback implements CallBackInterface {
    private final RegisterActivity activity;

    RegisterSimpleLoginCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object object) {
        // The cast expects a RegisterLoginInfo or null; null leaves the screen unchanged and shows
        // no toast.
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
                    // This runs after the guarded posts, so a NullPointerException from them
                    // cannot stop the login state update or the finish.
                    ApplicationData.instance.getUserManager().updateLoginState(true);
                    EventBus.getDefault().post("event_login_closs");
                    activity.finish();
                    break;
                default:
                    AppUtils.showToast("登录失败，请重试", true);
                    break;
            }
        }
        return null;
    }
}
