/*
 * Callback for an SMS code request. A non-null reply is cast to ResponseInfo and its message is
 * shown as a short toast; a null reply shows nothing, and the method always returns null.
 */
package com.telranex.android.view.account;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.ResponseInfo;

/**
 * The answer to an SMS code request for registering or resetting: shows the server's message.
 */
class CodeRequestCallback implements CallBackInterface {

    @Override
    public Object callBack(Object object) {
        if (object != null) {
            AppUtils.showToast(((ResponseInfo) object).getMessage(), false);
        }
        return null;
    }
}
