/*
 * Handles the confirm button of a chapter dialog. A chapter already in the local cache is loaded
 * into the reader at once; otherwise a download task starts with the book's auto-buy preference.
 * The dialog is cancelled afterwards in both cases. If either path throws, the trace is printed
 * and the manager's retry dialog opens for the same book and chapter.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.view.dialog.MessageDialog;

@NBSInstrumented
class ChapterDownloadClickListener implements View.OnClickListener {

    final BookDialogManager manager;

    final BookInfo bookInfo;

    final ChapterInfo chapter;

    /**
     * Passed unchanged to the direct load, the download task and the retry dialog, so all three
     * open or not open the chapter alike.
     */
    final boolean openAfterLoad;

    final MessageDialog dialog;

    ChapterDownloadClickListener(BookDialogManager manager, BookInfo bookInfo, ChapterInfo chapter, boolean openAfterLoad, MessageDialog dialog) {
        this.manager = manager;
        this.bookInfo = bookInfo;
        this.chapter = chapter;
        this.openAfterLoad = openAfterLoad;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        try {
            // Cached chapters open directly, others are downloaded first
            if (ChapterCacheUtils.isChapterCached(this.bookInfo.getBookId(), this.chapter.getChapterNum())) {
                this.manager.activity.loadChapter(this.openAfterLoad, this.bookInfo, this.chapter);
            } else {
                // exitPending is passed along so the download keeps the manager's exit behaviour.
                new UserTaskManager().downloadChapter(this.manager.activity, this.bookInfo, this.chapter, this.manager.exitPending, true, this.openAfterLoad, PrefUtils.isAutoBuy(this.bookInfo.getBookId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.manager.showRetryDialog(this.openAfterLoad, this.bookInfo, this.chapter);
        }
        // Runs after the try block, so the dialog closes on success and on failure; on failure the
        // retry dialog has already been shown by then.
        this.dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
