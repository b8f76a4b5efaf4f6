package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The more menu's chapter error report: joins the app with the error report screen.
 */
@NBSInstrumented
class ReportErrorClickListener implements View.OnClickListener {
    ReportErrorClickListener(BookDialogManager manager) {
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
