/*
 * Click listener for a check-in item's first link. Each click passes the first link URL of the
 * data given at construction to the activity's openLink. The trace engine's enter and exit calls
 * wrap that work.
 */
package com.telranex.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.model.json.result.CheckInOperationData;

/**
 * Opens the first link of the check-in data captured when this listener was built.
 */
@NBSInstrumented
class CheckInFirstLinkClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
        // The enter call comes before openLink and the exit call after it, so the traced click
        // covers the whole work.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.openLink(data.getLinkUrl1());
        NBSEventTraceEngine.onClickEventExit();
	}
	
	CheckInFirstLinkClickListener(CheckInActivity activity, CheckInOperationData data) {
        this.activity = activity;
        this.data = data;
    }
	
	final CheckInActivity activity;
	final CheckInOperationData data;
}
