/*
 * Handles a login result and can route a success two ways. With status 100 it shows the success
 * toast, then either calls the callback with the success URL or, when
 * AppConstants.directLoginCallback is false, posts an EventMessage with code 36865 and the URL on
 * the default EventBus for whichever subscriber handles that code. Any other result only shows the
 * failure toast.
 */
package com.telranex.android.view.browser;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.DataCallback;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.RegisterLoginInfo;
import com.telranex.android.model.json.EventMessage;
import com.telranex.android.view.BaseActivity;

import org.greenrobot.eventbus.EventBus;

final class LoginEventListener implements DataCallback {

    final BaseActivity activity;
    final CallBackInterface callback;
    final String successUrl;

    LoginEventListener(BaseActivity activity, CallBackInterface callback, String successUrl) {
        this.activity = activity;
        this.callback = callback;
        this.successUrl = successUrl;
    }

    @Override
    public void onResult(Object result) {
        RegisterLoginInfo info = (RegisterLoginInfo) result;
        if (info != null && info.getResponseInfo().getStatus() == 100) {
            AppUtils.showToast(activity.getString(R.string.login_successful), true);
            if (AppConstants.directLoginCallback) {
                callback.callBack(successUrl);
            } else {
                // In this branch the callback field is not used, so a subscriber for this code has
                // to act on the URL itself.
                EventMessage eventMessage = new EventMessage(36865, successUrl);
                EventBus.getDefault().post(eventMessage);
            }
        } else {
            AppUtils.showToast(activity.getString(R.string.login_failed), true);
        }
    }
}
