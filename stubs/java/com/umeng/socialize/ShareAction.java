/*
 * Stand-in for the Umeng U-Share SDK's share request (com.umeng.socialize.ShareAction). No platform
 * app is on this host, so it plays the platform's part: the platform's user on this device posts
 * what the app hands over, which is kept in this install's preferences (file umeng_socialize, key
 * share_<PLATFORM>: the link, else the text), and the listener hears onStart and then, on the main
 * thread, onResult, as the platform answers a finished share. A share with nothing to post is
 * answered with onError.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String text;
    private Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    /** A picture shown with the post. */
    public ShareAction withExtra(UMImage image) {
        // The picture is dropped here, while U-Share posts it with the share.
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        String post = media instanceof UMWeb ? ((UMWeb) media).getUrl() : text;
        if ((post == null || post.trim().isEmpty()) && media == null) {
            new Handler(Looper.getMainLooper()).post(new ShareAnswer(listener, platform, new IllegalArgumentException("分享内容为空")));
            return;
        }
        activity.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE).edit()
                .putString("share_" + platform.name(), post != null ? post : "image").apply();
        new Handler(Looper.getMainLooper()).post(new ShareAnswer(listener, platform, null));
    }
}
