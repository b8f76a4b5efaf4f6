/*
 * On cancel, sets the static DialogPushHelper.newUserDialog to null, dropping the reference held
 * there.
 */
package com.telranex.android.common.utils;

import android.content.DialogInterface;

/**
 * Lets go of the closed new-user offer, so that it no longer holds on to its screen.
 */
class NewUserCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {
        DialogPushHelper.newUserDialog = null;
    }
}
