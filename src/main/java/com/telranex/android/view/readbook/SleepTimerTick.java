/*
 * Counts down the sleep timer against activity.sleepTimerEnd on the uptime clock. Each run updates
 * the timer bar and reposts itself for the next whole second, and once the end is reached it stops
 * speaking instead.
 */
package com.telranex.android.view.readbook;

import android.os.SystemClock;

/**
 * Each second of the listening sleep timer: counts down on the timer bar by the clock and stops
 * reading aloud when the time is up.
 */
class SleepTimerTick implements Runnable {
    final MyBookActivity activity;

    SleepTimerTick(MyBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long left = activity.sleepTimerEnd - SystemClock.uptimeMillis();
        if (left <= 0) {
            activity.stopSpeaking();
        } else {
            // Waits until the next whole-second boundary. For example, 2300 ms left gives (2299 %
            // 1000) + 1 = 300 ms, after which 2000 remain. Exactly 2000 left gives a full 1000.
            activity.handler.postDelayed(this, (left - 1) % 1000 + 1);
            // Rounds up, so 2300 ms shows 3 seconds and exactly 2000 shows 2.
            activity.menuManager.updateTimerText((int) ((left + 999) / 1000));
        }
    }
}
