package com.telranex.android.view.customControls;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares the fetched book to WeChat Moments.
 */
class WxCircleCallback extends BookShareCallback {

    WxCircleCallback(SharePopupWindow popup) {
        super(popup, SHARE_MEDIA.WEIXIN_CIRCLE, "wechatcircle");
    }
}
