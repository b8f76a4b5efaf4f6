/*
 * Stand-in for the Umeng Push SDK's UmengNotificationClickHandler: what the app registers with
 * the PushAgent to hear that the user opened a push notification whose action is the app's own.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
