package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The menu's listen: read-aloud joins the app with the speech engine.
 */
@NBSInstrumented
class BottomIb2ClickListener implements View.OnClickListener {
    BottomIb2ClickListener(BookDialogManager manager) {
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
