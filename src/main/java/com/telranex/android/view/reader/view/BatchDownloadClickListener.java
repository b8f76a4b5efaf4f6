/*
 * Handles the top bar's download button by starting BatchDownloadActivity for the book being read,
 * passing the book's id under the extra key bookId.
 */
package com.telranex.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.view.listPage.BatchDownloadActivity;

/**
 * The top bar's download: closes the menu and opens the book's batch download.
 */
@NBSInstrumented
class BatchDownloadClickListener implements View.OnClickListener {
    final BookDialogManager manager;

    BatchDownloadClickListener(BookDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        // The trace enter and exit calls bracket the whole handler, so they must stay first and
        // last.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The menus close before the download screen starts.
        manager.dismissAll(true);
        Intent intent = new Intent(manager.activity, BatchDownloadActivity.class);
        intent.putExtra("bookId", manager.activity.getReadState().getBookInfo().getBookId());
        manager.activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
