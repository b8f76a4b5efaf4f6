/*
 * OK button of the network dialog. It keeps the book and chapter given at construction, closes the
 * dialog and asks the reader activity to load that chapter.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.view.dialog.MessageDialog;

/**
 * The network dialog's OK: loads the chapter.
 */
@NBSInstrumented
class ChapterJumpClickListener implements View.OnClickListener {
    final BookDialogManager manager;
    final MessageDialog dialog;
    final ChapterInfo chapter;
    final BookInfo book;

    ChapterJumpClickListener(BookDialogManager manager, MessageDialog dialog, ChapterInfo chapter, boolean shouldTrack, BookInfo book, boolean isFinished) {
        this.manager = manager;
        this.dialog = dialog;
        this.chapter = chapter;
        this.book = book;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.dismiss();
        // Loads the chapter fixed at construction, not whichever page is shown when the button is
        // pressed.
        manager.activity.loadChapter(true, book, chapter);
        NBSEventTraceEngine.onClickEventExit();
    }
}
