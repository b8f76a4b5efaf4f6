/*
 * Umeng calls dealWithCustomMessage for each custom push message; the handler passes it straight
 * to DialogPushHelper.showBookUpdateNotification, which builds the notification.
 */
package com.telranex.android.common.application;

import android.content.Context;

import com.telranex.android.common.utils.DialogPushHelper;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * Hears the push service's custom messages, the shelf books' updates, and shows them as one
 * notification.
 */
class PushMessageHandler extends UmengMessageHandler {

    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        DialogPushHelper.showBookUpdateNotification(context, msg);
    }
}
