/*
 * Posts a BaseBeen in doInBackground and retries once after renewing the session. onPostResult
 * reads the reply's message for the optional toast and then passes the reply to the callback.
 */
package com.telranex.android.common.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.json.BaseBeen;

/**
 * Sends a request bean to the server path it names; the callback gets the reply in the bean's
 * class. An expired session (code 152) is renewed and the request made once more. With showInfo
 * the server's message shows as a toast. Beans always go to the server, so forceRefresh has
 * nothing to bypass.
 */
class ExecuteBeenTask extends BaseTask {
    final UserTaskManager manager;
    final boolean showInfo;
    final BaseBeen bean;
    final CallBackInterface callback;

    ExecuteBeenTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, boolean showInfo, BaseBeen bean, boolean forceRefresh,
            CallBackInterface callback) {
        super(activity, api, message, showProgress, onlyLogin, showError);
        this.manager = manager;
        this.showInfo = showInfo;
        this.bean = bean;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Exception {
        BaseBeen result = api.post(bean);
        // Code 152 triggers exactly one renewal and one resend. If the second reply is also 152,
        // it is returned as it is.
        if (result.getCode() == 152) {
            manager.ensureLoggedIn();
            result = api.post(bean);
        }
        return result;
    }

    @Override
    public void onPostResult(Object result) {
        // The reply is taken to be a BaseBeen. A null or empty message shows no toast even when
        // showInfo is set.
        String info = ((BaseBeen) result).getMessage();
        if (showInfo && !TextUtils.isEmpty(info)) {
            AppUtils.showToast(info, false);
        }
        // The callback is optional and gets the reply object, not just its message.
        if (callback != null) {
            callback.callBack(result);
        }
    }
}
