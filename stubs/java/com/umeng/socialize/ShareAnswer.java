/*
 * Part of the Umeng U-Share stand-in: hands a platform's answer to a share to the app's listener.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

final class ShareAnswer implements Runnable {
    private final UMShareListener listener;
    private final SHARE_MEDIA platform;
    private final Throwable error;

    ShareAnswer(UMShareListener listener, SHARE_MEDIA platform, Throwable error) {
        this.listener = listener;
        this.platform = platform;
        this.error = error;
    }

    @Override
    public void run() {
        if (error != null) {
            listener.onError(platform, error);
        } else {
            listener.onResult(platform);
        }
    }
}
