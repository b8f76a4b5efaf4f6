/*
 * Handles a click on a line's batch-buy button in the scroll reader. It logs a statistics event
 * and cancels any batch purchase dialog still held on the renderer. It then builds and shows a new
 * dialog for the line's chapter and stores it on the renderer, where the next click finds it.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.view.dialog.BatchBuyDialog;
import com.telranex.android.view.reader.BookActivity;

/**
 * Opens the batch purchase dialog starting from this line's chapter. Unlike the buy and recharge
 * buttons, it does no login check.
 */
@NBSInstrumented
class BatchBuyClickListener implements View.OnClickListener {
    final ReaderLineRenderer owner;
    final Line line;

    BatchBuyClickListener(ReaderLineRenderer owner, Line line) {
        this.owner = owner;
        this.line = line;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);

        StatisticsUtils.onEvent("Purchasechapter_chapters");

        // Keeps at most one batch purchase dialog on the renderer by cancelling the previous one
        // first.
        if (this.owner.batchPurchaseDialog != null) {
            this.owner.batchPurchaseDialog.cancel();
            this.owner.batchPurchaseDialog = null;
        }

        // The dialog gets a fresh ChapterInfo that carries only the chapter number and id.
        ChapterInfo chapterInfo = new ChapterInfo();
        // The line must belong to a chapter; a null chapter throws here.
        chapterInfo.setChapterNum(line.getChapter().getChapterNum());
        chapterInfo.setChapterId(line.getChapter().getChapterId());
        // The renderer's context must be the BookActivity, or the cast throws. The dialog also
        // gets the renderer's book and a callback that does nothing with the result.
        this.owner.batchPurchaseDialog = new BatchBuyDialog((BookActivity) owner.context, owner.getBookInfo(),
                chapterInfo, new BatchBuyCallback(this));
        this.owner.batchPurchaseDialog.show();

        NBSEventTraceEngine.onClickEventExit();
    }
}
