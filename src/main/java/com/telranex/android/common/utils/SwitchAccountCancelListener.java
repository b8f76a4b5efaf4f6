/*
 * Runs DialogCloseListener's click handling on its MessageDialog, then passes Boolean.FALSE to the
 * caller's CallBackInterface and drops the return value. SwitchAccountConfirmListener does the
 * same with TRUE, so one callback can serve both buttons.
 */
package com.telranex.android.common.utils;

import android.view.View;

import com.telranex.android.model.CallBackInterface;
import com.telranex.android.view.dialog.MessageDialog;

/**
 * The cancel button of a two-way message: closes it and answers false.
 */
class SwitchAccountCancelListener extends DialogCloseListener {
    private final CallBackInterface callBack;

    SwitchAccountCancelListener(CallBackInterface callBack, MessageDialog dialog) {
        super(dialog);
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        callBack.callBack(Boolean.FALSE);
    }
}
