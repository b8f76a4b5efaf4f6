/*
 * Click handler for the 15-minute sleep timer: it records 15 in the manager's timerMinutes, starts
 * the timer with 900 and shows the timer bar again.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;

/**
 * Reading aloud stops in 15 minutes.
 */
class Timer15Listener implements View.OnClickListener {
    final ReaderMenuManager manager;

    Timer15Listener(ReaderMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.timerMinutes = 15;
        manager.bookActivity.startSleepTimer(15 * 60);
        manager.showTimerPopup();
    }
}
