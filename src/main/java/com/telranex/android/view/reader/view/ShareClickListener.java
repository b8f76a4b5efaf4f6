/*
 * Shares the current book from the more menu: closes everything the manager shows, then passes the
 * book info and the activity to AppUtils.shareBook.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.AppUtils;

/**
 * The more menu's share: closes the menu and shares the book.
 */
@NBSInstrumented
class ShareClickListener implements View.OnClickListener {
    final BookDialogManager manager;

    ShareClickListener(BookDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The menu is closed before sharing starts, so it is gone when the share screen appears.
        manager.dismissAll(true);
        AppUtils.shareBook(manager.activity.getReadState().getBookInfo(), manager.activity, null, null, 1);
        NBSEventTraceEngine.onClickEventExit();
    }
}
