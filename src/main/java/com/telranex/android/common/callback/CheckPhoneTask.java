/*
 * Checks a phone number by handing ServerPostTask the path "user/checkphone", BaseResult as the
 * reply class and one name/value pair, "phone" with the number. The reply is cut down before the
 * parent's result handling sees it.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.model.BaseResult;
import com.telranex.android.model.CallBackInterface;

/**
 * Asks the server whether a phone number has an account already; the callback gets the status
 * part (ResponseInfo) of the answer: -1 when the number is free.
 */
class CheckPhoneTask extends ServerPostTask {

    CheckPhoneTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, String phone, CallBackInterface callback) {
        super(manager, activity, api, message, showProgress, onlyLogin, showError, callback, "user/checkphone",
                BaseResult.class, "phone", phone);
    }

    @Override
    public void onPostResult(Object result) {
        // The cast holds because BaseResult.class was the reply class given to the parent. Only
        // the ResponseInfo goes on, so the callback never sees the rest of the BaseResult.
        super.onPostResult(((BaseResult) result).getResponseInfo());
    }
}
