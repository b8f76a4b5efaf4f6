/*
 * Casts the reply after a web page share to BaseBeen and toasts its message only when the code is
 * 100. Other codes show nothing, and callBack always returns null.
 */
package com.telranex.android.view.customControls;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.json.BaseBeen;

/**
 * The server's answer to a finished share of a web page (task 8): its message when the task was
 * counted.
 */
class ShareFinishCallback implements CallBackInterface {
    final SharePopupWindow popup;

    ShareFinishCallback(SharePopupWindow popup) {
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
