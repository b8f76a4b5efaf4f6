/*
 * Sends the installed version name to "version/check" and reads the reply as an UpdateInfo.
 * onPostResult then runs three independent steps in a fixed order: the event for a newer version,
 * the optional toast, and the optional callback. The event and the toast share one rule for
 * "newer", worked out once.
 */
package com.telranex.android.common.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.UpdateInfo;
import com.telranex.android.model.json.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the server for the newest version of the app. A newer one is announced to the app (event
 * 12289 with its version name, which the personal centre marks); with showResult the answer also
 * shows as a toast. The callback gets the server's answer.
 */
class CheckUpdateTask extends BaseTask {
    final UserTaskManager manager;
    final boolean showResult;
    final CallBackInterface callback;

    CheckUpdateTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, boolean showResult, CallBackInterface callback, Activity target) {
        super(activity, api, message, showProgress, onlyLogin, showError);
        this.manager = manager;
        this.showResult = showResult;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Exception {
        // The version is sent under the name "version", with the value AppUtils.getVersionName()
        // returns for the installed app.
        return api.post("version/check", UpdateInfo.class, "version", AppUtils.getVersionName());
    }

    @Override
    public void onPostResult(Object result) {
        UpdateInfo info = (UpdateInfo) result;
        // Three conditions must all hold: status 100, a non-empty name, and a name different from
        // the installed one. The comparison is string equality, not an ordering. For example,
        // installed "1.2" against server "1.3" gives true, while a failed status gives false
        // whatever name comes back.
        boolean newer = info.getResponseInfo().getStatus() == 100 && !TextUtils.isEmpty(info.getVersionName())
                && !info.getVersionName().equals(AppUtils.getVersionName());
        if (newer) {
            EventBus.getDefault().post(new EventMessage(12289, info.getVersionName()));
        }
        if (showResult) {
            // The toast text follows the same flag as the event, so it never reports a new version
            // that was not also posted.
            AppUtils.showToast(newer ? "发现新版本 " + info.getVersionName() : "已是最新版本", false);
        }
        // The callback may be null. When it is given, it gets the whole UpdateInfo, not just the
        // flag.
        if (callback != null) {
            callback.callBack(info);
        }
    }
}
