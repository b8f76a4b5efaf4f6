/*
 * Only dismisses the dialog, which leaves the code screen open so the user can keep waiting for
 * the code.
 */
package com.telranex.android.common.utils;

import com.telranex.android.view.dialog.CustomAlertDialog;

/**
 * Keeps waiting for the verification code: closes the dialog.
 */
class CodeCancelBackListener extends DialogCloseListener {

    CodeCancelBackListener(CustomAlertDialog dialog) {
        super(dialog);
    }
}
