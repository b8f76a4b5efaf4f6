/*
 * Binds BookShareCallback to the QZONE platform constant with the name "qzone"; the superclass
 * does the work.
 */
package com.telranex.android.view.customControls;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares the fetched book to QQ Zone.
 */
class QqZoneCallback extends BookShareCallback {

    QqZoneCallback(SharePopupWindow popup) {
        super(popup, SHARE_MEDIA.QZONE, "qzone");
    }
}
