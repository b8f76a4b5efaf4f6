/*
 * Handler bound to the main looper. It passes each message's what value to
 * BoundPhoneActivity.onCountdown, so the activity's views change on the UI thread.
 */
package com.telranex.android.view.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Brings the ticks of the binding screen's code countdown (CountdownTask) to the main thread.
 */
class CountdownHandler extends Handler {
    private final BoundPhoneActivity activity;

    CountdownHandler(BoundPhoneActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.onCountdown(msg.what);
    }
}
