/*
 * Binds BookShareCallback to the QQ platform constant with the name "qqfriends"; all behaviour
 * lives in the superclass.
 */
package com.telranex.android.view.customControls;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares the fetched book to a QQ friend.
 */
class QqFriendCallback extends BookShareCallback {

    QqFriendCallback(SharePopupWindow popup) {
        super(popup, SHARE_MEDIA.QQ, "qqfriends");
    }
}
