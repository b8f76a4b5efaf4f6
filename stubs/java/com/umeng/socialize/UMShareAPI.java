/*
 * Stand-in for the Umeng U-Share SDK's entry point (com.umeng.socialize.UMShareAPI) for signing in
 * with QQ or Sina Weibo, and whether a platform's app is there. No platform app is on this host,
 * so it plays the platform's part: the device's user of each platform is an account kept in this
 * install's preferences (made on the first sign-in), and a sign-in answers the listener on the
 * main thread, after onStart, with that user and a fresh access token, as the platform does once
 * its user agrees.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    /** The action code of a request for the platform's user. */
    static final int ACTION_GET_PROFILE = 2;

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        // A new object is made on every call here, while U-Share returns one shared instance.
        return new UMShareAPI(context);
    }

    /** Whether the platform's app is on this device: the stand-in plays each one's part. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /** Asks the platform for its user on this device; the answer goes to the listener. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        SharedPreferences prefs = context.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
        String uid = prefs.getString(platform.name(), null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(platform.name(), uid).apply();
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("uid", uid);
        data.put("unionid", uid);
        data.put("accessToken", UUID.randomUUID().toString());
        data.put("refreshToken", UUID.randomUUID().toString());
        data.put("name", platform.name() + "用户" + uid.substring(0, 4));
        new Handler(Looper.getMainLooper()).post(new AuthAnswer(listener, platform, data));
    }
}
