/*
 * Binds BookShareCallback to the SINA platform constant with the name "weibo"; the superclass does
 * the work.
 */
package com.telranex.android.view.customControls;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares the fetched book to Sina Weibo.
 */
class SinaCallback extends BookShareCallback {

    SinaCallback(SharePopupWindow popup) {
        super(popup, SHARE_MEDIA.SINA, "weibo");
    }
}
