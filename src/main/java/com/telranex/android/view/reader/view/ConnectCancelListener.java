/*
 * Cancel button of the network dialog; the reader stays open.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.view.dialog.MessageDialog;

/**
 * The network dialog's cancel.
 */
@NBSInstrumented
class ConnectCancelListener implements View.OnClickListener {
    final BookDialogManager manager;
    final MessageDialog dialog;

    ConnectCancelListener(BookDialogManager manager, MessageDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Uses cancel rather than dismiss, so any cancel listener set on the dialog runs as well.
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
