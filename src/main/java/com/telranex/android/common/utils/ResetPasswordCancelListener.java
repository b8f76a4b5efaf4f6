/*
 * Hands its MessageDialog to DialogCloseListener, which supplies all of the click behaviour;
 * nothing else happens.
 */
package com.telranex.android.common.utils;

import com.telranex.android.view.dialog.MessageDialog;

/**
 * The "later" button of the password-reset prompt: closes it.
 */
class ResetPasswordCancelListener extends DialogCloseListener {

    ResetPasswordCancelListener(MessageDialog dialog) {
        super(dialog);
    }
}
