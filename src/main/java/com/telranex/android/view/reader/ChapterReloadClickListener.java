/*
 * Click handler that reloads the chapter of the reader's current page, between the NBS click-trace
 * enter and exit calls.
 */
package com.telranex.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChapterReloadClickListener implements View.OnClickListener {
    final BookActivity activity;

    ChapterReloadClickListener(BookActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        try {
            // Any failure here, such as a null current page, is caught and printed so the exit
            // trace still runs.
            this.activity.loadChapter(this.activity.getReadState().getCurrentPage().getChapter().getChapterNum(), "", 0, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
