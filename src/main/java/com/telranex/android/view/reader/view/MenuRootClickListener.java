/*
 * Closes the whole menu when the area outside its bars is tapped, through the manager's dismissAll
 * with true, as the back and share paths do.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * A tap beside the menu's bars closes the menu.
 */
@NBSInstrumented
class MenuRootClickListener implements View.OnClickListener {
    final BookDialogManager manager;

    MenuRootClickListener(BookDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The view tapped is ignored; every tap on the root closes everything the manager shows.
        manager.dismissAll(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
