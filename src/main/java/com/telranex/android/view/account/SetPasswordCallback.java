/*
 * Handles the reply to setting a password on SetPasswordActivity. Status 100 shows a success
 * toast, posts events that close the register and login screens and refresh book and user data,
 * marks the user logged in and finishes. Any other status shows a retry toast, and a null result
 * does nothing.
 */
package com.telranex.android.view.account;

import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.RegisterLoginInfo;
import org.greenrobot.eventbus.EventBus;

class SetPasswordCallback implements CallBackInterface {
    private final SetPasswordActivity activity;

    SetPasswordCallback(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object object) {
        if (object != null) {
            if (((RegisterLoginInfo) object).getResponseInfo().getStatus() == 100) {
                AppUtils.showToast("密码设置成功", false);
                EventBus.getDefault().post("event_register_closs");
                EventBus.getDefault().post("event_login_closs");
                EventBus.getDefault().post("event_refresh_book_info_data");
                try {
                    EventBus.getDefault().post("event_td_main_refresh");
                    EventBus.getDefault().post("event_reset_user_info_data");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Set after all events are posted and before finish; a NullPointerException from
                // the guarded posts is only printed, so this step still runs.
                ApplicationData.instance.getUserManager().updateLoginState(true);
                activity.finish();
            } else {
                AppUtils.showToast("密码设置失败，请重试", false);
            }
        }
        return null;
    }
}
