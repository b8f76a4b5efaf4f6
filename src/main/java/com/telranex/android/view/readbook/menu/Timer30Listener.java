/*
 * Click handler for the 30-minute sleep timer: it records 30 in the manager's timerMinutes, starts
 * the timer with 1800 and shows the timer bar again.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;

/**
 * Reading aloud stops in 30 minutes.
 */
class Timer30Listener implements View.OnClickListener {
    final ReaderMenuManager manager;

    Timer30Listener(ReaderMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.timerMinutes = 30;
        manager.bookActivity.startSleepTimer(30 * 60);
        manager.showTimerPopup();
    }
}
