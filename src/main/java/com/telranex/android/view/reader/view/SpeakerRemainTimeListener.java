/*
 * Opens the sleep timer bar when the speaker bar's remaining-time text is tapped, through the
 * manager.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The speaker bar's remaining time: opens the sleep timer bar.
 */
@NBSInstrumented
class SpeakerRemainTimeListener implements View.OnClickListener {
    final BookDialogManager manager;

    SpeakerRemainTimeListener(BookDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Only the timer bar is shown; nothing here closes the speaker bar or stops speech.
        this.manager.showTimerBar();
        NBSEventTraceEngine.onClickEventExit();
    }
}
