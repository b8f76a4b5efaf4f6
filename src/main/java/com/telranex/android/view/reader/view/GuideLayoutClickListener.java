/*
 * Hides whichever view it is attached to when that view is tapped, so when set on the guide
 * overlay itself, any tap on the overlay removes it.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * A tap on the menu's guide hides it.
 */
@NBSInstrumented
class GuideLayoutClickListener implements View.OnClickListener {
    GuideLayoutClickListener(BookDialogManager manager) {
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // GONE rather than INVISIBLE, so the hidden overlay no longer takes space or touches.
        view.setVisibility(View.GONE);
        NBSEventTraceEngine.onClickEventExit();
    }
}
