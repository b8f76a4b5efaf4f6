package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The speaker bar's remaining time: the sleep timer joins the app with read-aloud.
 */
@NBSInstrumented
class SpeakerRemainTimeListener implements View.OnClickListener {
    SpeakerRemainTimeListener(BookDialogManager manager) {
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
