/*
 * Handles a tap on the add-to-bookshelf button of one search result. It records a statistics
 * event, then asks a new UserTaskManager to add that result's book to the bookshelf, between the
 * click-trace enter and exit calls.
 */
package com.telranex.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.json.result.BookResult;

//查询结果列表
@NBSInstrumented
class AddToBookshelfClickListener implements View.OnClickListener {

    final SearchBookActiviy activity;
    final BookResult.SearchBookInfo info;

    AddToBookshelfClickListener(SearchBookActiviy activity, BookResult.SearchBookInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        StatisticsUtils.onEvent("SearchResults_AddtoBookshelf");
        // The book id comes from the result bound at construction, so each result row needs its
        // own listener.
        new UserTaskManager().addToBookshelf(this.activity, this.info.getBookId(), true, null);

        NBSEventTraceEngine.onClickEventExit();
    }

}
