/*
 * Reacts to the reply to a password reset from ResetPasswordActivity: status 100 shows a success
 * toast and opens LoginActivity, and any other status shows the server's message as a toast.
 */
package com.telranex.android.view.account;

import android.content.Intent;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.RegisterLoginInfo;

class ResetPasswordCallback implements CallBackInterface {
    private final ResetPasswordActivity activity;

    ResetPasswordCallback(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object object) {
        RegisterLoginInfo registerLoginInfo = (RegisterLoginInfo) object;
        switch (registerLoginInfo.getResponseInfo().getStatus()) {
            case 100:
                AppUtils.showToast("设置成功", false);
                // ResetPasswordActivity is not finished here, so it stays on the back stack below
                // LoginActivity.
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                break;
            default:
                AppUtils.showToast(registerLoginInfo.getResponseInfo().getMessage(), false);
                break;
        }
        return null;
    }
}
