/*
 * Hides the guide overlay when its acknowledgement button is tapped, keeping a reference to the
 * overlay because the view passed to onClick is only the button inside it.
 */
package com.telranex.android.view.reader.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * "I know" on the menu's guide hides it.
 */
@NBSInstrumented
class GuideKnownClickListener implements View.OnClickListener {
    final BookDialogManager manager;
    final RelativeLayout guideLayout;

    GuideKnownClickListener(BookDialogManager manager, RelativeLayout guideLayout) {
        this.manager = manager;
        this.guideLayout = guideLayout;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Hides the stored layout, not the clicked view, so the whole overlay goes; GONE also
        // stops it taking space or touches.
        guideLayout.setVisibility(View.GONE);
        NBSEventTraceEngine.onClickEventExit();
    }
}
