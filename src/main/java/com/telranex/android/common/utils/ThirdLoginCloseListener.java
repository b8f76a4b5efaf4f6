/*
 * Hands its AppDialog to DialogCloseListener, which supplies all of the click behaviour.
 */
package com.telranex.android.common.utils;

import com.telranex.android.view.dialog.AppDialog;

/**
 * Closes the third-party login dialog.
 */
class ThirdLoginCloseListener extends DialogCloseListener {

    ThirdLoginCloseListener(AppDialog dialog) {
        super(dialog);
    }
}
