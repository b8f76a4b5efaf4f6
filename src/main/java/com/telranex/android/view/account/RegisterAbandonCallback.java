/*
 * Closes SetPasswordActivity with a toast when the dialog result is null or false; a true result
 * leaves the screen open and shows nothing.
 */
package com.telranex.android.view.account;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;

class RegisterAbandonCallback implements CallBackInterface {
    private final SetPasswordActivity activity;

    RegisterAbandonCallback(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object object) {
        if (object == null || !(Boolean) object) {
            AppUtils.showToast("注册失败，用户放弃注册", false);
            activity.finish();
        }
        return null;
    }
}
