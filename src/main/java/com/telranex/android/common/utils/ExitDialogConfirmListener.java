/*
 * Dismisses the choice dialog, then passes Boolean.TRUE to the callback and drops whatever the
 * callback returns.
 */
package com.telranex.android.common.utils;

import android.view.View;

import com.telranex.android.model.CallBackInterface;
import com.telranex.android.view.dialog.CustomAlertDialog;

/**
 * The confirm button of the choice dialog: closes it and answers true.
 */
class ExitDialogConfirmListener extends DialogCloseListener {
    private final CallBackInterface callBack;

    ExitDialogConfirmListener(CallBackInterface callBack, CustomAlertDialog dialog) {
        super(dialog);
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the callback runs, so whatever the callback shows or
        // finishes next happens without this dialog on top.
        super.onClick(v);
        callBack.callBack(Boolean.TRUE);
    }
}
