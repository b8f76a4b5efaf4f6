/*
 * No button of the exit dialog. It dismisses the dialog and closes the book through the activity
 * given at construction, skipping the shelf step that the yes button takes first.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.view.dialog.CustomAlertDialog;
import com.telranex.android.view.reader.BookActivity;

/**
 * The exit dialog's no: leaves the reader without the book going on the shelf.
 */
@NBSInstrumented
class ExitCancelListener implements View.OnClickListener {
    final BookDialogManager manager;
    final CustomAlertDialog dialog;
    final BookActivity activity;

    ExitCancelListener(BookDialogManager manager, CustomAlertDialog dialog, BookActivity activity) {
        this.manager = manager;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The dialog is dismissed before closeBook, so it is gone before its activity closes.
        dialog.dismiss();
        activity.closeBook();
        NBSEventTraceEngine.onClickEventExit();
    }
}
