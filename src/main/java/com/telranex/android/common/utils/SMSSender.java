/*
 * Sends one text message through the default SmsManager and calls exactly one of the callback's
 * methods before sendSms returns.
 */
package com.telranex.android.common.utils;

import android.app.Activity;
import android.telephony.SmsManager;

/**
 * Sends a text message (carrier billing) through the device and tells the callback whether the
 * device took it.
 */
public class SMSSender {

    /** Whether the message went out. */
    public interface SendCallback {
        void onSuccess();

        void onFailure();
    }

    private final SendCallback callback;

    public SMSSender(Activity activity, SendCallback callback) {
        this.callback = callback;
    }

    public void sendSms(String phone, String text) {
        try {
            // No sent or delivery intents are passed, so success only means this call did not
            // throw. An empty number or text, or a missing permission, throws and goes to
            // onFailure.
            SmsManager.getDefault().sendTextMessage(phone, null, text, null, null);
        } catch (RuntimeException e) {
            callback.onFailure();
            return;
        }
        callback.onSuccess();
    }
}
