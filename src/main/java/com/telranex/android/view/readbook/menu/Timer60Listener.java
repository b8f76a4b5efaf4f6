/*
 * Click handler for the 60-minute sleep timer: it records 60 in the manager's timerMinutes, starts
 * the timer with 3600 and shows the timer bar again.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;

/**
 * Reading aloud stops in 60 minutes.
 */
class Timer60Listener implements View.OnClickListener {
    final ReaderMenuManager manager;

    Timer60Listener(ReaderMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.timerMinutes = 60;
        manager.bookActivity.startSleepTimer(60 * 60);
        manager.showTimerPopup();
    }
}
