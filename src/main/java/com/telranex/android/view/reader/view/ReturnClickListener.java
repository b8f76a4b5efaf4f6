/*
 * Handles the top bar's back button: closes everything the menu shows, then asks the activity to
 * leave the reader.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The top bar's back: closes the menu and leaves the reader.
 */
@NBSInstrumented
class ReturnClickListener implements View.OnClickListener {
    final BookDialogManager manager;

    ReturnClickListener(BookDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Menus are closed before the exit is requested.
        manager.dismissAll(true);
        manager.activity.exitReader();
        NBSEventTraceEngine.onClickEventExit();
    }
}
