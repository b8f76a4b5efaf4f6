/*
 * Part of the Umeng U-Share stand-in: hands a platform's sign-in answer to the app's listener.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

final class AuthAnswer implements Runnable {
    private final UMAuthListener listener;
    private final SHARE_MEDIA platform;
    private final Map<String, String> data;

    AuthAnswer(UMAuthListener listener, SHARE_MEDIA platform, Map<String, String> data) {
        this.listener = listener;
        this.platform = platform;
        this.data = data;
    }

    @Override
    public void run() {
        listener.onComplete(platform, UMShareAPI.ACTION_GET_PROFILE, data);
    }
}
