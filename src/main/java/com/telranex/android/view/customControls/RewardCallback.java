/*
 * Casts the server's reply to BaseBeen and toasts its message only when the code is 100; any other
 * code passes silently. It returns null in every case.
 */
package com.telranex.android.view.customControls;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.json.BaseBeen;

/**
 * The server's answer to a finished book share (task 8): its message when the task was counted.
 */
class RewardCallback implements CallBackInterface {
    final SharePopupWindow popup;

    RewardCallback(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public Object callBack(Object result) {
        BaseBeen reply = (BaseBeen) result;
        if (reply.getCode() == 100) {
            AppUtils.showToast(reply.getMessage(), false);
        }
        return null;
    }
}
