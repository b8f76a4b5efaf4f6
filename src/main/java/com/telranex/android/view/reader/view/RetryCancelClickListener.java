/*
 * Handles the retry dialog's cancel button. The manager's exitPending flag decides whether
 * cancelling also leaves the reader; RetryKeyListener reads the same flag for the back key.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.view.dialog.MessageDialog;

@NBSInstrumented
class RetryCancelClickListener implements View.OnClickListener {

    final BookDialogManager manager;

    final MessageDialog dialog;

    RetryCancelClickListener(BookDialogManager manager, MessageDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The dialog always closes; the reader exits only when the manager is set to exit on
        // cancel.
        this.dialog.cancel();
        if (this.manager.exitPending) {
            this.manager.activity.exitReader();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
