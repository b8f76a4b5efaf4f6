package com.telranex.android.common.utils;

import com.telranex.android.view.dialog.MessageDialog;

/**
 * The "later" button of the password-reset prompt: closes it.
 */
class MainSessionCallback extends DialogCloseListener {

    MainSessionCallback(MessageDialog dialog) {
        super(dialog);
    }
}
