/*
 * Hands the closing to DialogPushHelper.dismissNewUserDialog; the clicked view is not used.
 */
package com.telranex.android.common.utils;

import android.view.View;

/**
 * The close button of the new-user free-reading offer.
 */
class NewUserCloseListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        DialogPushHelper.dismissNewUserDialog();
    }
}
