/*
 * Opens the author tip page from the top bar. It logs a statistics event, closes the menu, and
 * opens the pop-up browser at a URL built from the current book's id.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.StatisticsUtils;

/**
 * The top bar's reward for the author: closes the menu and opens the page that tips the author of
 * the book, as the book's end page does.
 */
@NBSInstrumented
class RewardClickListener implements View.OnClickListener {
    final BookDialogManager manager;

    RewardClickListener(BookDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        StatisticsUtils.onEvent("reader_menu_reward");
        manager.dismissAll(true);
        // For a book id of 123, buildUrl receives "reader/tip?bookId=123"; the read state and its
        // book info must be present here.
        manager.activity.openPopBrowser(AppUtils.buildUrl("reader/tip?bookId=" + manager.activity.getReadState().getBookInfo().getBookId()));
        NBSEventTraceEngine.onClickEventExit();
    }
}
