/*
 * Sends the platform's ids, tokens, nick name, month-card flag and action through ServerPostTask
 * to "user/thirdlogin". On status 100 it then updates the stored login and the shelf before the
 * result is handed on.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.RegisterLoginInfo;

/**
 * Logs in with an account of a sign-in platform (or, with the action "bind", binds it to the
 * account logged in). On success the session and user are kept and the shelf is read again.
 */
class LoginWithThirdPartyTask extends ServerPostTask {
    final Activity target;

    LoginWithThirdPartyTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, String unionId, String accessToken, String openId, String refreshToken,
            String nickName, boolean isMonthCard, String action, Activity target, boolean showErrorToo,
            CallBackInterface callback) {
        // Arguments after the reply class alternate name and value. isMonthCard is sent as the
        // text "true" or "false".
        super(manager, activity, api, message, showProgress, onlyLogin, showError, callback, "user/thirdlogin",
                RegisterLoginInfo.class, "openId", openId, "unionId", unionId, "accessToken", accessToken, "refreshToken",
                refreshToken, "nickName", nickName, "isMonthCard", String.valueOf(isMonthCard), "action", action);
        this.target = target;
    }

    @Override
    public Object doInBackground() throws Exception {
        // The parent does the actual post. The cast holds because RegisterLoginInfo.class was
        // given as the reply class.
        RegisterLoginInfo info = (RegisterLoginInfo) super.doInBackground();
        if (info.getResponseInfo().getStatus() == 100) {
            // The login is applied before the shelf is reset with target. Any status other than
            // 100 leaves both unchanged.
            manager.applyLoginInfo(info, true);
            manager.resetBookshelf(target);
        }
        return info;
    }
}
