/*
 * Handles a tap on the 15-minute sleep timer option. It records 15 on the shared manager, starts
 * the activity's sleep timer for 15 minutes, closes the manager's dialogs and brings back the
 * speaker bar.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The sleep timer's 15 minutes: starts the timer and goes back to the speaker bar, which counts
 * them down.
 */
@NBSInstrumented
class TimerOption15Listener implements View.OnClickListener {
    final BookDialogManager manager;

    TimerOption15Listener(BookDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // All four timer options write this field, so it keeps the minutes picked last.
        this.manager.timerMinutes = 15;
        this.manager.activity.startSleepTimer(15);
        this.manager.dismissAll(false);
        this.manager.showSpeakerBar();
        NBSEventTraceEngine.onClickEventExit();
    }
}
