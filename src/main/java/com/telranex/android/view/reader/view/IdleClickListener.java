/*
 * Consumes taps without acting on them: a view with a click listener is clickable, so it takes the
 * touch and keeps it from reaching the view beneath, such as the menu root that closes the menu.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Taps on the menu's top bar stay there, so the menu stays open.
 */
@NBSInstrumented
class IdleClickListener implements View.OnClickListener {
    IdleClickListener(BookDialogManager manager) {
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
