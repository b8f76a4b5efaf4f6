/*
 * Handles the settings button of the network-error alert. It dismisses the alert and opens the
 * system network settings from the browser's host activity, leaving the browser dialog open.
 */
package com.telranex.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.view.dialog.AlertDialog;

@NBSInstrumented
class NetworkSettingsClickListener implements View.OnClickListener {
    final PopBrowser popBrowser;
    final AlertDialog dialog;

    NetworkSettingsClickListener(PopBrowser popBrowser, AlertDialog dialog) {
        this.popBrowser = popBrowser;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.dialog.cancel();
        // The host activity is read from the PopBrowser field that its constructor sets.
        AppUtils.openNetworkSettings(this.popBrowser.activity);

        NBSEventTraceEngine.onClickEventExit();
    }
}
