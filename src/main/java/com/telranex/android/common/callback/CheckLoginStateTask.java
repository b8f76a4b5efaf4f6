/*
 * Asks user/info whether the session is still live, and on 152 replaces it: by logging in again
 * with the stored username and password, or by registering a new visitor account. The new session
 * is applied through UserTaskManager only if nothing else changed the session during the check.
 * The result, a Boolean, goes to the DataCallback on the main thread. An exception goes only to
 * onError, and the callback is not called.
 */
package com.telranex.android.common.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.model.RegisterLoginInfo;
import com.telranex.android.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Makes sure the app holds a live session: when the server no longer knows it (status 152), logs
 * in again with the account kept on the device, or, with none kept (a new install), registers a
 * visitor account. The callback gets whether a session is live.
 */
class CheckLoginStateTask extends BaseTask {
    final UserTaskManager manager;
    final DataCallback callback;

    CheckLoginStateTask(UserTaskManager manager, Activity activity, DataCallback callback) {
        super(activity, manager.api, "", false, false, false);
        this.manager = manager;
        this.callback = callback;
    }

    /**
     * One check at a time (the home screen's start and its book bar both check): a check that
     * waited finds the session the one before it made, rather than registering a second visitor.
     */
    @Override
    public Object doInBackground() throws Exception {
        synchronized (CheckLoginStateTask.class) {
            return check();
        }
    }

    private Object check() throws Exception {
        // Read before any request, so the end of the check can tell whether a login happened while
        // it was running.
        String session = ApplicationData.instance.getUserInfo().getSessionId();
        RegisterLoginInfo info = api.get("user/info", RegisterLoginInfo.class);
        if (info.getResponseInfo().getStatus() != 152) {
            // Any status except 152 ends the check: true only for 100, so other errors count as no
            // session and nothing is retried.
            return info.getResponseInfo().getStatus() == 100;
        }
        UserInfo user = ApplicationData.instance.getUserManager().reloadUserInfo();
        if (!TextUtils.isEmpty(user.getUsername()) && !TextUtils.isEmpty(user.getPassword())) {
            info = api.login(user.getUsername(), user.getPassword(), "relogin");
        } else {
            info = api.post("user/visitor", RegisterLoginInfo.class);
        }
        if (info.getResponseInfo().getStatus() != 100) {
            return false;
        }
        // A reply without a password keeps the one stored on the device, so a later relogin can
        // still send it.
        if (TextUtils.isEmpty(info.getUserInfo().getPassword())) {
            info.getUserInfo().setPassword(user.getPassword());
        }
        // A login the user made meanwhile keeps its session.
        if (TextUtils.equals(session, ApplicationData.instance.getUserInfo().getSessionId())) {
            manager.applyRegisterInfo(info);
            // the personal card shows a new account (a new install's visitor), as after a login
            if (!TextUtils.equals(user.getUsername(), info.getUserInfo().getUsername())) {
                EventBus.getDefault().post("event_reset_user_info_data");
            }
        }
        return true;
    }

    @Override
    public void onPostResult(Object result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
