package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The top bar's reward for the author: joins the app with the book's end page.
 */
@NBSInstrumented
class RewardClickListener implements View.OnClickListener {
    RewardClickListener(BookDialogManager manager) {
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
