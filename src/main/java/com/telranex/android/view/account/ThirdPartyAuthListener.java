/*
 * Used by RegisterActivity for QQ and Weibo. A completed authorization becomes a
 * loginWithThirdParty call, and an error or cancel only shows a toast.
 */
package com.telranex.android.view.account;

import android.app.Activity;

import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * The sign-in platform's answer (QQ or Weibo): its user logs in on the app's server, whose answer
 * goes to the callback.
 */
class ThirdPartyAuthListener implements UMAuthListener {
    private final Activity activity;
    private final CallBackInterface callback;

    ThirdPartyAuthListener(Activity activity, CallBackInterface callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // Keys missing from the map come back null from Map.get and are passed on as null. The
        // false and "login" arguments are the same for every platform.
        new UserTaskManager().loginWithThirdParty(activity, data.get("uid"), data.get("unionid"), data.get("accessToken"),
                data.get("refreshToken"), data.get("name"), false, callback, "login");
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        AppUtils.showToast("授权失败，请重试", false);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        AppUtils.showToast("已取消授权", false);
    }
}
