/*
 * Rebuilds and posts the adapter's selected-chapter list when a chapter checkbox is clicked, after
 * Android has run its checked-change listener; the tracing engine's enter and exit hooks wrap the
 * call.
 */
package com.telranex.android.view.listPage.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChildClickListener implements View.OnClickListener {

    final BatchDownloadAdapter adapter;

    ChildClickListener(BatchDownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        adapter.sendSelectionChanged();
        NBSEventTraceEngine.onClickEventExit();
    }
}
