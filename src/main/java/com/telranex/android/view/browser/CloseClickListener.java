/*
 * Click listener for the toolbar close text that shuts the whole browser dialog through
 * PopBrowser.close, without stepping back through page history as the back key does.
 */
package com.telranex.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

//关闭按钮(内)，不网页中返回上一页
@NBSInstrumented
class CloseClickListener implements View.OnClickListener {
    final PopBrowser popBrowser;

    CloseClickListener(PopBrowser popBrowser) {
        this.popBrowser = popBrowser;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.popBrowser.close();

        NBSEventTraceEngine.onClickEventExit();
    }
}
