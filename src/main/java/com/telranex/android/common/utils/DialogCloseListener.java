/*
 * Dismisses the dialog it was built with on any click; subclasses call super.onClick and add their
 * own step around it.
 */
package com.telranex.android.common.utils;

import android.app.Dialog;
import android.view.View;

/**
 * A dialog button that closes its dialog; the buttons that also act extend it.
 */
class DialogCloseListener implements View.OnClickListener {
    final Dialog dialog;

    DialogCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
