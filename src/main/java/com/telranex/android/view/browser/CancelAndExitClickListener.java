package com.telranex.android.view.browser;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.view.dialog.AlertDialog;

/**
 * Dialog button that abandons payment. The dialog is cancelled first, then the payment-failed
 * notice is shown for the same activity.
 */
@NBSInstrumented
final class CancelAndExitClickListener implements View.OnClickListener {

    final AlertDialog dialog;
    final Activity activity;

    CancelAndExitClickListener(AlertDialog alertDialog, Activity act) {
        this.dialog = alertDialog;
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        UrlActionHandler.showPayFailed(activity);
        NBSEventTraceEngine.onClickEventExit();
    }
}
