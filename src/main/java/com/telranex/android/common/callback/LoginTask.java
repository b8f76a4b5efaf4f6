/*
 * Calls manager.api.login in the background. On status 100 it updates push binding, session, shelf
 * and listeners, then hands every reply, success or not, to the DataCallback.
 */
package com.telranex.android.common.callback;

import android.app.Activity;
import android.content.Intent;

import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.RegisterLoginInfo;
import com.telranex.android.view.account.LoginActivity;
import com.telranex.android.view.account.UserProfileActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Logs in with account and password. Only a status 100 response changes local session state.
 */
class LoginTask extends BaseTask {
    final UserTaskManager manager;
    final String account;
    final String password;
    final String extra;
    /**
     * This field holds targetActivity, while the constructor's activity parameter goes only to the
     * base task. The profile screen and the shelf reset both use this target.
     */
    final Activity activity;
    final DataCallback callback;

    LoginTask(UserTaskManager manager, Activity activity, ApiService api, String message,
            boolean showProgress, boolean onlyLogin, boolean showError, String account,
            String password, String extra, Activity targetActivity,
            DataCallback callback) {
        super(activity, api, message, showProgress, onlyLogin, showError);
        this.manager = manager;
        this.account = account;
        this.password = password;
        this.extra = extra;
        this.activity = targetActivity;
        this.callback = callback;
    }

    @Override
    public void onPostResult(Object result) {
        // The result is taken to be the RegisterLoginInfo that login() returned.
        onLoginResult((RegisterLoginInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return login();
    }

    /**
     * On status 100 the steps run in order: bind push alias, open the profile if login came from
     * "unlogin_open_profile", copy the password into the user info, store the session, reset the
     * bookshelf, then send the refresh event. Any other status is returned unchanged.
     */
    public RegisterLoginInfo login() throws Exception {
        // extra is passed as the third argument to the login call.
        RegisterLoginInfo loginInfo = manager.api.login(this.account, this.password, this.extra);
        if (loginInfo.getResponseInfo().getStatus() == 100) {
            DialogPushHelper.bindPushAlias(loginInfo.getUserInfo().getUsername());
            // LoginActivity.fromAction is read at the moment login succeeds. When it matches,
            // activity must not be null.
            if ("unlogin_open_profile".equals(LoginActivity.fromAction)) {
                activity.startActivity(new Intent(activity, UserProfileActivity.class));
            }
            // The typed password is set on the returned user info before applyRegisterInfo
            // receives it.
            loginInfo.getUserInfo().setPassword(password);
            manager.applyRegisterInfo(loginInfo);
            manager.resetBookshelf(activity);
            // The event is posted after the session and shelf are updated, so anything it triggers
            // sees the new login.
            EventBus.getDefault().post("event_bind_login_refresh");
        }

        return loginInfo;
    }

    @Override
    public void onError(Exception e) {
        // Only the base error handling runs; the callback is not called on an exception.
        super.onError(e);
    }

    /**
     * The callback must be non-null. It receives every result, failed statuses included.
     */
    public void onLoginResult(RegisterLoginInfo result) {
        callback.onResult(result);
    }

}
