package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The menu's settings: the reading settings panel joins the app with the reader's settings.
 */
@NBSInstrumented
class BottomIb1ClickListener implements View.OnClickListener {
    BottomIb1ClickListener(BookDialogManager dialogManager, View speakerButton, View catalogButton) {
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
