/*
 * Negative button of the SMS confirm dialog that SmsConfirmTask builds; the real work sits between
 * NBSEventTraceEngine's enter and exit calls.
 */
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
final class SmsConfirmCancelClickListener implements View.OnClickListener {

    final AlertDialog dialog;
    final Activity activity;

    SmsConfirmCancelClickListener(AlertDialog alertDialog, Activity activity) {
        this.dialog = alertDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the whole body, so any work added here belongs between
        // them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Cancelled before the notice, so the dialog is gone when the pay-failed notice shows.
        dialog.cancel();
        UrlActionHandler.showPayFailed(activity);
        NBSEventTraceEngine.onClickEventExit();
    }
}
