/*
 * Does exactly what NewUserCloseListener does: it calls DialogPushHelper.dismissNewUserDialog and
 * nothing else.
 */
package com.telranex.android.common.utils;

import android.view.View;

/**
 * The give-up button of the new-user free-reading offer: the user reads without logging in.
 */
class NewUserGiveUpListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        DialogPushHelper.dismissNewUserDialog();
    }
}
