/*
 * Does a single "user/info" request and chooses one of two callbacks by the reply's status.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.RegisterLoginInfo;

/**
 * Loads the user's account from the server: the first callback gets it when the server answers
 * with it, the second gets the answer otherwise.
 */
class LoadUserInfoTask extends BaseTask {
    final UserTaskManager manager;
    final CallBackInterface onLoaded;
    final CallBackInterface onFailed;

    LoadUserInfoTask(UserTaskManager manager, Activity activity, CallBackInterface onLoaded, CallBackInterface onFailed) {
        // The base task uses the manager's api, an empty message, no progress, onlyLogin set and
        // no error display.
        super(activity, manager.api, "", false, true, false);
        this.manager = manager;
        this.onLoaded = onLoaded;
        this.onFailed = onFailed;
    }

    @Override
    public Object doInBackground() throws Exception {
        // Unlike FetchUserProfileTask.fetch, there is no renewal on 152 here.
        return api.get("user/info", RegisterLoginInfo.class);
    }

    @Override
    public void onPostResult(Object result) {
        // Status 100 chooses onLoaded; anything else, such as 152, chooses onFailed. Each of the
        // two may be null.
        CallBackInterface callback = ((RegisterLoginInfo) result).getResponseInfo().getStatus() == 100 ? onLoaded : onFailed;
        if (callback != null) {
            callback.callBack(result);
        }
    }
}
