/*
 * Handles the cancel button of the network-error alert by closing the browser and then dismissing
 * the alert itself.
 */
package com.telranex.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.view.dialog.AlertDialog;

@NBSInstrumented
class NetworkCancelClickListener implements View.OnClickListener {
    final PopBrowser popBrowser;
    final AlertDialog dialog;

    NetworkCancelClickListener(PopBrowser popBrowser, AlertDialog dialog) {
        this.popBrowser = popBrowser;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // close cancels the browser dialog and, if finishOnClose was set, finishes the host
        // activity, but the alert is a separate dialog and is cancelled on the next line.
        this.popBrowser.close();
        this.dialog.cancel();

        NBSEventTraceEngine.onClickEventExit();
    }
}
