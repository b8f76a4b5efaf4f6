/*
 * Click handler for the book end page's review entry: it logs a statistics event, then opens the
 * comment URL from the end-page data in the activity's pop-up browser, between the NBS trace
 * calls.
 */
package com.telranex.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.json.BookEndPageData;

@NBSInstrumented
class EndPageReviewClickListener implements View.OnClickListener {
    final BookEndInfoActivity activity;
    /**
     * End-page data captured at construction; its comment info supplies the URL.
     */
    final BookEndPageData endPageData;

    EndPageReviewClickListener(BookEndInfoActivity iActivity,BookEndPageData iData) {
        this.activity = iActivity;
        this.endPageData = iData;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        StatisticsUtils.onEvent("EndPage_bookreview");
        this.activity.openPopBrowser(this.endPageData.getCommentInfo().getCommentUrl());
        NBSEventTraceEngine.onClickEventExit();
    }
}
