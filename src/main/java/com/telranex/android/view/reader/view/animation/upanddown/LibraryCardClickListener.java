/*
 * Handles a tap on the library-card control. It logs a statistics event and asks the shared
 * BookshelfManager to borrow the renderer's book. It passes a LibraryCardCallback, which reloads
 * the chapter when the borrow reports true. The cast requires the renderer's context to be a
 * BookActivity.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.reader.BookActivity;

@NBSInstrumented
class LibraryCardClickListener implements View.OnClickListener {
    final ReaderLineRenderer owner;
    final Line line;

    LibraryCardClickListener(ReaderLineRenderer owner, Line line) {
        this.owner = owner;
        this.line = line;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        StatisticsUtils.onEvent("LlibraryCard_purchasechapter_click");

        BookshelfManager.getInstance().borrowBook((BookActivity) owner.context, owner.getBookInfo(), new LibraryCardCallback(this));
        NBSEventTraceEngine.onClickEventExit();
    }
}
