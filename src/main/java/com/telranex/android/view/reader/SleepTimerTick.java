package com.telranex.android.view.reader;

/**
 * Each second of the read-aloud sleep timer: counts down on the speaker bar and stops reading
 * aloud, closing the bar, when the time is up.
 */
class SleepTimerTick implements Runnable {
    final BookActivity activity;

    SleepTimerTick(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sleepSeconds--;
        if (activity.sleepSeconds <= 0) {
            activity.stopSpeech(true);
            activity.getMenuController().dismissAll(true);
        } else {
            activity.getMenuController().updateRemainTime(activity.sleepSeconds);
            activity.handler.postDelayed(this, 1000);
        }
    }
}
