/*
 * Adds nothing to DialogCloseListener beyond fixing the dialog type to AppDialog.
 */
package com.telranex.android.common.utils;

import com.telranex.android.view.dialog.AppDialog;

/**
 * The only button of the centre dialog: closes it.
 */
class CenterDialogOkListener extends DialogCloseListener {

    CenterDialogOkListener(AppDialog dialog) {
        super(dialog);
    }
}
