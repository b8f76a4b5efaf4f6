/*
 * Handles a tap on a chapter's download control. It asks the renderer's chapter loader to load the
 * line's chapter by number and id, and brackets that call with the trace-engine enter and exit
 * calls.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DownloadClickListener implements View.OnClickListener {
    final ReaderLineRenderer owner;
    final Line line;

    DownloadClickListener(ReaderLineRenderer owner, Line line) {
        this.owner = owner;
        this.line = line;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.owner.chapterLoader.loadChapter(this.line.getChapter().getChapterNum(), this.line.getChapter().getChapterId(), 0, true, false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
