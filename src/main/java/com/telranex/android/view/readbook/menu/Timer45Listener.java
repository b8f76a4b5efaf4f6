/*
 * Click handler for the 45-minute sleep timer: it records 45 in the manager's timerMinutes, starts
 * the timer with 2700 and shows the timer bar again.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;

/**
 * Reading aloud stops in 45 minutes.
 */
class Timer45Listener implements View.OnClickListener {
    final ReaderMenuManager manager;

    Timer45Listener(ReaderMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.timerMinutes = 45;
        manager.bookActivity.startSleepTimer(45 * 60);
        manager.showTimerPopup();
    }
}
