package com.telranex.android.view.readbook;

/**
 * Each second of the listening sleep timer: counts down on the timer bar and stops reading aloud
 * when the time is up.
 */
class SleepTimerTick implements Runnable {
    final MyBookActivity activity;

    SleepTimerTick(MyBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int left = activity.menuManager.getRemainTime() - 1;
        if (left <= 0) {
            activity.stopSpeaking();
        } else {
            activity.menuManager.updateTimerText(left);
            activity.handler.postDelayed(this, 1000);
        }
    }
}
