/*
 * Umeng calls dealWithCustomAction when the user opens a notification that carries the app's own
 * action; the message and context go straight to DialogPushHelper.dispatchPushMessage.
 */
package com.telranex.android.common.application;

import android.content.Context;

import com.telranex.android.common.utils.DialogPushHelper;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * Hears that the user opened a push notification with the app's own action, and routes it.
 */
class PushClickHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        DialogPushHelper.dispatchPushMessage(context, msg);
    }
}
