/*
 * Fetches the profile through FetchUserProfileTask.fetch on the manager, and stores it through the
 * user manager when the status is 100. It then hands ApplicationData's current user info to a
 * DataCallback, not to a CallBackInterface.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.model.RegisterLoginInfo;

/**
 * Reads the user's account from the server again and keeps it on the device; the callback gets
 * the stored account.
 */
class RefreshUserInfoTask extends BaseTask {
    final UserTaskManager manager;
    final DataCallback callback;

    RefreshUserInfoTask(UserTaskManager manager, Activity activity, DataCallback callback) {
        super(activity, manager.api, "", false, true, false);
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Exception {
        RegisterLoginInfo info = FetchUserProfileTask.fetch(manager);
        // Any other status leaves the stored account as it was, so the callback then gets the
        // account from before the refresh.
        if (info.getResponseInfo().getStatus() == 100) {
            ApplicationData.instance.getUserManager().saveUserInfo(info.getUserInfo());
        }
        return ApplicationData.instance.getUserInfo();
    }

    @Override
    public void onPostResult(Object result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
