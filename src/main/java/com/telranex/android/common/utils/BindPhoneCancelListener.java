/*
 * Adds nothing to DialogCloseListener beyond fixing the dialog type to MessageDialog.
 */
package com.telranex.android.common.utils;

import com.telranex.android.view.dialog.MessageDialog;

/**
 * The cancel button of the bind-phone prompt: closes it.
 */
class BindPhoneCancelListener extends DialogCloseListener {

    BindPhoneCancelListener(MessageDialog dialog) {
        super(dialog);
    }
}
