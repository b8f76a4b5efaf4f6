/*
 * Stand-in for the Umeng Push SDK's UmengMessageHandler: what the app registers with the PushAgent
 * to hear a custom message (display type "custom", which shows nothing by itself) that the push
 * service delivers.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
