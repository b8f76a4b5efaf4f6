/*
 * Only dismisses the login prompt, so nothing else happens when the user chooses later.
 */
package com.telranex.android.common.utils;

import com.telranex.android.view.dialog.MessageDialog;

/**
 * The "later" button of the login prompt: closes it.
 */
class LoginTipCancelListener extends DialogCloseListener {

    LoginTipCancelListener(MessageDialog dialog) {
        super(dialog);
    }
}
