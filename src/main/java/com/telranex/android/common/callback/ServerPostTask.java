/*
 * Base of the single-request tasks: a subclass only names a path, an answer type and its
 * parameters, and this class posts them through the ApiService, checks for an expired session and
 * passes the result to a CallBackInterface. In this class the manager serves only ensureLoggedIn,
 * which renews the session before the second attempt.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.model.BaseResult;
import com.telranex.android.model.CallBackInterface;

/**
 * A task that posts its parameters to one server path and hands the server's answer to its
 * callback. An expired session (152) is renewed and the request made once more.
 */
abstract class ServerPostTask extends BaseTask {
    final UserTaskManager manager;
    final String path;
    final Class<? extends BaseResult> type;
    /**
     * Name-value pairs in the order the subclass gave them, for example bookId, its value,
     * commentId, its value.
     */
    final String[] params;
    final CallBackInterface callback;

    ServerPostTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, CallBackInterface callback, String path,
            Class<? extends BaseResult> type, String... params) {
        super(activity, api, message, showProgress, onlyLogin, showError);
        this.manager = manager;
        this.path = path;
        this.type = type;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Exception {
        BaseResult result = api.post(path, type, params);
        // Only one retry: a second 152 is returned like any other answer.
        if (result.getResponseInfo().getStatus() == 152) {
            manager.ensureLoggedIn();
            result = api.post(path, type, params);
        }
        return result;
    }

    @Override
    public void onPostResult(Object result) {
        if (callback != null) {
            callback.callBack(result);
        }
    }
}
