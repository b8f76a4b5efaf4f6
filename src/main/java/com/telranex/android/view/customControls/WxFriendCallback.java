package com.telranex.android.view.customControls;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares the fetched book to a WeChat friend.
 */
class WxFriendCallback extends BookShareCallback {

    WxFriendCallback(SharePopupWindow popup) {
        super(popup, SHARE_MEDIA.WEIXIN, "wechatfriends");
    }
}
