/*
 * Click handler that closes the plugin activity by calling finish, wrapped in the NBS click-trace
 * enter and exit calls.
 */
package com.telranex.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PluginFinishClickListener implements View.OnClickListener {
    final PluginActivity activity;

    PluginFinishClickListener(PluginActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
