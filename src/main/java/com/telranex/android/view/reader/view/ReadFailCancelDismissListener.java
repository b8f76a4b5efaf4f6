/*
 * Leaves the reader when the read-failure dialog is cancelled, as by back or cancel(), so
 * cancelling ends the same way as the dialog's cancel button.
 */
package com.telranex.android.view.reader.view;

import android.content.DialogInterface;

/**
 * The read-fail dialog cancelled: leaves the reader.
 */
class ReadFailCancelDismissListener implements DialogInterface.OnCancelListener {
    final BookDialogManager manager;

    ReadFailCancelDismissListener(BookDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        manager.activity.exitReader();
    }
}
