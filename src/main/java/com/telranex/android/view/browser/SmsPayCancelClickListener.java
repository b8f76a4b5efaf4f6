/*
 * Cancel button of the smspay prompt built in UrlActionHandler.handleUrl: it closes the prompt and
 * ends the text-message payment as failed, matching what SmsPayBackKeyListener does for the back
 * key.
 */
package com.telranex.android.view.browser;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.view.dialog.AlertDialog;

@NBSInstrumented
final class SmsPayCancelClickListener implements View.OnClickListener {

    /**
     * The prompt this button sits on; cancelling it closes it before the notice shows.
     */
    final AlertDialog dialog;
    final Activity activity;

    SmsPayCancelClickListener(AlertDialog alertDialog, Activity activity) {
        this.dialog = alertDialog;
        this.activity = activity;
    }

    /**
     * Cancels the dialog, then reports payment failure. The trace enter and exit calls bracket the
     * work so the tracing agent records this click.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        UrlActionHandler.showPayFailed(activity);
        NBSEventTraceEngine.onClickEventExit();
    }
}
