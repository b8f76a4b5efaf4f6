/*
 * Click handler for the end page's reward entry: it logs a statistics event and opens the tip URL
 * from the end-page data in the activity's pop-up browser.
 */
package com.telranex.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.json.BookEndPageData;

@NBSInstrumented
class EndPageRewardClickListener implements View.OnClickListener {
    final BookEndInfoActivity activity;
    final BookEndPageData endPageData;

    EndPageRewardClickListener(BookEndInfoActivity iActivity, BookEndPageData iData) {
        this.activity = iActivity;
        this.endPageData = iData;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        StatisticsUtils.onEvent("EndPage_reward");
        // The URL is read at click time from the data object passed in at construction.
        this.activity.openPopBrowser(this.endPageData.getTipUrl());
        NBSEventTraceEngine.onClickEventExit();
    }
}
