/*
 * The static fetch does the "user/info" request with a single session renewal. The task runs it in
 * the background and passes the RegisterLoginInfo to the callback. fetch is static so other code
 * can reuse it.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.RegisterLoginInfo;

/**
 * Fetches the logged-in user's profile from the server for the callback.
 */
class FetchUserProfileTask extends BaseTask {
    final UserTaskManager manager;
    final CallBackInterface callback;

    FetchUserProfileTask(UserTaskManager manager, Activity activity, CallBackInterface callback) {
        // The base task gets the manager's api, an empty message, no progress, onlyLogin set and
        // no error display.
        super(activity, manager.api, "", false, true, false);
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetch(manager);
    }

    /** The user's account from the server; an expired session is renewed and asked once more. */
    static RegisterLoginInfo fetch(UserTaskManager manager) throws Exception {
        RegisterLoginInfo info = manager.api.get("user/info", RegisterLoginInfo.class);
        // Only status 152 is acted on. Every other status, and a second 152 after renewal, is
        // returned to the caller unchanged.
        if (info.getResponseInfo().getStatus() == 152) {
            manager.ensureLoggedIn();
            info = manager.api.get("user/info", RegisterLoginInfo.class);
        }
        return info;
    }

    @Override
    public void onPostResult(Object result) {
        // The callback is optional and receives whatever status came back, success or not.
        if (callback != null) {
            callback.callBack(result);
        }
    }
}
