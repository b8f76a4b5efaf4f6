/*
 * Starts reading aloud from the menu, first closing the menu through the manager, then starting
 * speech in the activity, then opening the speaker bar through the manager.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The menu's listen: starts reading aloud from the page shown and opens the speaker bar.
 */
@NBSInstrumented
class ListenClickListener implements View.OnClickListener {
    final BookDialogManager manager;

    ListenClickListener(BookDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Passes false, where the plain close paths such as the root tap and back pass true; the
        // sleep timer's close path also passes false before showing the speaker bar.
        this.manager.dismissAll(false);
        this.manager.activity.startSpeech();
        this.manager.showSpeakerBar();
        NBSEventTraceEngine.onClickEventExit();
    }
}
