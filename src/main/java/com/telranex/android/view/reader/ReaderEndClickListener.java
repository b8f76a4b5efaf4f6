/*
 * Click handler that opens the book activity's catalog, wrapped in the NBS click-trace enter and
 * exit calls; unlike the other-chapter listener it logs no statistics event.
 */
package com.telranex.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ReaderEndClickListener implements View.OnClickListener {
    final BookActivity activity;

    ReaderEndClickListener(BookActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.openCatalog();
        NBSEventTraceEngine.onClickEventExit();
    }
}
