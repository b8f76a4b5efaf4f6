/*
 * Adds nothing to DialogCloseListener beyond fixing the dialog type to CustomAlertDialog.
 */
package com.telranex.android.common.utils;

import com.telranex.android.view.dialog.CustomAlertDialog;

/**
 * The cancel button of the recharge prompt: closes it.
 */
class BottomDialogCancelListener extends DialogCloseListener {

    BottomDialogCancelListener(CustomAlertDialog dialog) {
        super(dialog);
    }
}
