/*
 * Dismisses the choice dialog, then passes Boolean.FALSE to the callback and drops whatever the
 * callback returns.
 */
package com.telranex.android.common.utils;

import android.view.View;

import com.telranex.android.model.CallBackInterface;
import com.telranex.android.view.dialog.CustomAlertDialog;

/**
 * The cancel button of the choice dialog: closes it and answers false.
 */
class ExitDialogCancelListener extends DialogCloseListener {
    private final CallBackInterface callBack;

    ExitDialogCancelListener(CallBackInterface callBack, CustomAlertDialog dialog) {
        super(dialog);
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the callback runs, so whatever the callback shows or
        // finishes next happens without this dialog on top.
        super.onClick(v);
        callBack.callBack(Boolean.FALSE);
    }
}
