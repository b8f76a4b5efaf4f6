/*
 * Click handler that logs the reader_freeend_otherchapter statistics event and opens the book
 * activity's catalog, between the NBS click-trace calls.
 */
package com.telranex.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.StatisticsUtils;

@NBSInstrumented
class OtherChapterClickListener implements View.OnClickListener {
    final BookActivity activity;

    OtherChapterClickListener(BookActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The event is sent before the catalog opens, so it is logged even if opening fails.
        StatisticsUtils.onEvent("reader_freeend_otherchapter");
        this.activity.openCatalog();
        NBSEventTraceEngine.onClickEventExit();
    }
}
