/*
 * Click listener for a check-in item's second link. Each click passes getLinkUrl2 of the data
 * given at construction to the activity's openLink, inside the trace engine's enter and exit
 * calls.
 */
package com.telranex.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.model.json.result.CheckInOperationData;

/**
 * Same as CheckInFirstLinkClickListener, but opens the second link.
 */
@NBSInstrumented

class CheckInSecondLinkClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the getter differs from the first-link listener; the activity and data are the ones
        // fixed at construction.
        activity.openLink(data.getLinkUrl2());
        NBSEventTraceEngine.onClickEventExit();
	}
	
	CheckInSecondLinkClickListener(CheckInActivity activity, CheckInOperationData data) {
        this.activity = activity;
        this.data = data;
    }
	
	final CheckInActivity activity;
	final CheckInOperationData data;
}
