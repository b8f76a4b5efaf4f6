/*
 * Hands its CustomAlertDialog to DialogCloseListener, which supplies the whole click behaviour;
 * nothing else happens.
 */
package com.telranex.android.common.utils;

import com.telranex.android.view.dialog.CustomAlertDialog;

/**
 * The cancel button of the simple confirm dialog: closes it.
 */
class SimpleCancelListener extends DialogCloseListener {

    SimpleCancelListener(CustomAlertDialog dialog) {
        super(dialog);
    }
}
