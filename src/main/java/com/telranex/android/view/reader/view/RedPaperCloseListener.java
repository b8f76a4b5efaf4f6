/*
 * Closes the red packet dialog it was built with when its close control is tapped.
 */
package com.telranex.android.view.reader.view;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Closes the red packet.
 */
@NBSInstrumented
class RedPaperCloseListener implements View.OnClickListener {
    final BookDialogManager manager;
    final Dialog dialog;

    RedPaperCloseListener(BookDialogManager manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Only the dialog closes; no request is made and the reader's state is left as it was.
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
