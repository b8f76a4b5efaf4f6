/*
 * Closes the sleep timer bar: cancels the timer in the activity, closes the manager's bars, and
 * shows the speaker bar again.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Closes the sleep timer: the timer is cancelled and the speaker bar comes back.
 */
@NBSInstrumented
class TimerCloseListener implements View.OnClickListener {
    final BookDialogManager manager;

    TimerCloseListener(BookDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The timer is cancelled before the bars change, so speech is no longer due to stop when
        // the speaker bar comes back.
        this.manager.activity.cancelSleepTimer();
        // false here, as in the listen path, and the speaker bar is shown after this call.
        this.manager.dismissAll(false);
        this.manager.showSpeakerBar();
        NBSEventTraceEngine.onClickEventExit();
    }
}
