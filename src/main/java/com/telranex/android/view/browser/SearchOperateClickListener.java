/*
 * Handles taps on the operate image. At most one tap per 500 ms is acted on, and its link is
 * offered to UrlActionHandler first and opened in a pop browser only when the handler returns
 * false.
 */
package com.telranex.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.CallBackInterface;

@NBSInstrumented
class SearchOperateClickListener implements View.OnClickListener {
    long lastClickTime;
    final SearchOperateImageListener owner;

    SearchOperateClickListener(SearchOperateImageListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        long nowTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first tap passes, and only accepted taps move it.
        // Example: a tap 300 ms after an accepted one is dropped.
        if (nowTime - this.lastClickTime > 500L) {
            StatisticsUtils.onEvent("Search_Operation");
            this.lastClickTime = nowTime;
            if (!UrlActionHandler.handleUrl(this.owner.activity, this.owner.operate.getLinkUrl(), (CallBackInterface) null))
                this.owner.activity.openPopBrowser(this.owner.operate.getLinkUrl());
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
