/*
 * Answers UserTaskManager.checkPhone for RegisterActivity. It either moves registration on through
 * continueRegister or opens a two-button dialog. The dialog's confirm callback,
 * RegisterPhoneExistsConfirmCallback, receives this object rather than the activity. callBack
 * always returns null.
 */
package com.telranex.android.view.account;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.ResponseInfo;

class RegisterPhoneCheckCallback implements CallBackInterface {
    final RegisterActivity activity;

    RegisterPhoneCheckCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object object) {
        // Null does nothing. Only status -1 continues registration. Any other status offers a
        // cancel or go-to-login choice instead.
        if (object != null) {
            // The cast assumes checkPhone passes a ResponseInfo; any other non-null type throws
            // ClassCastException.
            if (((ResponseInfo) object).getStatus() == -1) {
                activity.continueRegister();
            } else {
                DialogPushHelper.showExitConfirmDialog(activity,
                        "该手机号已经注册过，是否直接登录" + AppUtils.getString(R.string.company_short_name) + "？",
                        "取消",
                        "去登录",
                        new RegisterPhoneExistsConfirmCallback(this));
            }
        }

        return null;
    }
}
