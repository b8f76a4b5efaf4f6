/*
 * Handles the result of a login request: a RegisterLoginInfo whose response status is 100 shows
 * the success toast and passes the success URL to the callback, while a null result or any other
 * status only shows the failure toast.
 */
package com.telranex.android.view.browser;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.DataCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.RegisterLoginInfo;
import com.telranex.android.view.BaseActivity;

final class LoginCallbackListener implements DataCallback {

    final BaseActivity activity;
    final CallBackInterface callback;
    final String successUrl;

    LoginCallbackListener(BaseActivity activity, CallBackInterface callback, String successUrl) {
        this.activity = activity;
        this.callback = callback;
        this.successUrl = successUrl;
    }

    @Override
    public void onResult(Object result) {
        // Precondition: result is a RegisterLoginInfo or null, and the null check on the next line
        // covers the null case.
        RegisterLoginInfo info = (RegisterLoginInfo) result;
        if (info != null && info.getResponseInfo().getStatus() == 100) {
            AppUtils.showToast(activity.getString(R.string.login_successful), true);
            callback.callBack(successUrl);
        } else {
            AppUtils.showToast(activity.getString(R.string.login_failed), true);
        }
    }
}
