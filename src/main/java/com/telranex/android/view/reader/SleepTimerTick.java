/*
 * Reads sleepEndTime from the activity on every run and reposts itself so that each run falls on a
 * whole-second boundary of the time left.
 */
package com.telranex.android.view.reader;

import android.os.SystemClock;

/**
 * Each second of the read-aloud sleep timer: shows the time left by the clock on the speaker bar
 * and stops reading aloud, closing the bar, when the time is up.
 */
class SleepTimerTick implements Runnable {
    final BookActivity activity;

    SleepTimerTick(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long left = activity.sleepEndTime - SystemClock.elapsedRealtime();
        // Rounds up to whole seconds: 2500 ms left shows 3.
        activity.sleepSeconds = (int) ((left + 999) / 1000);
        if (left <= 0) {
            activity.stopSpeech(true);
            activity.getMenuController().dismissAll(true);
        } else {
            activity.getMenuController().updateRemainTime(activity.sleepSeconds);
            // Waits until the next whole second: with 2500 ms left it waits 500 ms; the next run
            // then has 2000 ms left and shows 2. With 3000 ms left it waits 1000 ms.
            activity.handler.postDelayed(this, (left - 1) % 1000 + 1);
        }
    }
}
