/*
 * Handles the exit item of the reading menu: it logs a statistics event, then takes the reader out
 * of reading mode through the manager and its activity. The enter and exit trace calls bracket all
 * of it.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.StatisticsUtils;

@NBSInstrumented
class ReadingExitClickListener implements View.OnClickListener {

    final BookDialogManager manager;

    ReadingExitClickListener(BookDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Logged first, so the event is recorded before any reader state changes.
        StatisticsUtils.onEvent("reader_menu_reading_exit");
        // Leaving reading mode stops speech, closes all panels, then sets setFlipVolume back to
        // true.
        this.manager.activity.stopSpeech(true);
        this.manager.dismissAll(true);
        this.manager.activity.getReadSettings().setFlipVolume(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
