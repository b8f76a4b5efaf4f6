/*
 * Runs when a group checkbox is clicked, after its checked-change listener has updated the group
 * and chapter states, and has the adapter post the refreshed selection, wrapped in the tracing
 * engine's hooks.
 */
package com.telranex.android.view.listPage.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SelectionClickListener implements View.OnClickListener {

    final BatchDownloadAdapter adapter;

    SelectionClickListener(BatchDownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        adapter.sendSelectionChanged();
        NBSEventTraceEngine.onClickEventExit();
    }

}
