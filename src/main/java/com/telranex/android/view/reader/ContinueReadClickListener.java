package com.telranex.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.StatisticsUtils;

/**
 * Continue-reading button on the free-end page.
 */
@NBSInstrumented
class ContinueReadClickListener implements View.OnClickListener {
    final BookActivity activity;

    ContinueReadClickListener(BookActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        try {
            // The event is logged even when offline or when continuing is blocked.
            StatisticsUtils.onEvent("reader_freeend_continue");
            if (AppUtils.getNetworkInfo().isConnectToNetwork()) {
                // Taps are ignored while a load runs or when the chapter could not be read; else the
                // chapter loads again, as its lock page where it can be bought.
                if (!this.activity.isChapterLoading && this.activity.readSucceeded) {
                    this.activity.loadChapter(false);
                }
            } else {
                AppUtils.showToast("网络异常，请检查网络！", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
