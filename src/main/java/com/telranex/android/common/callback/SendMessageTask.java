/*
 * Posts the phone number, type, extra and resend flag to sms/send through ServerPostTask. It then
 * narrows what the callback receives from the whole answer to its ResponseInfo.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.model.BaseResult;
import com.telranex.android.model.CallBackInterface;

/**
 * Has the server send an SMS verification code to the phone number (type: what the code is for;
 * resend: a repeated request). The callback gets the status part (ResponseInfo) of the answer.
 */
class SendMessageTask extends ServerPostTask {

    SendMessageTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, String account, String type, String extra, boolean resend,
            CallBackInterface callback) {
        // The account goes out under the name phone, and resend becomes the text true or false.
        super(manager, activity, api, message, showProgress, onlyLogin, showError, callback, "sms/send", BaseResult.class,
                "phone", account, "type", type, "extra", extra, "resend", String.valueOf(resend));
    }

    @Override
    public void onPostResult(Object result) {
        // Handing the ResponseInfo to the parent method keeps ServerPostTask's null check on the
        // callback.
        super.onPostResult(((BaseResult) result).getResponseInfo());
    }
}
