/*
 * Intercepts keys on the SMS confirm dialog so that Back abandons payment just as the cancel
 * button does.
 */
package com.telranex.android.view.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class SmsConfirmBackKeyListener implements DialogInterface.OnKeyListener {

    final Activity activity;

    SmsConfirmBackKeyListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * The back key cancels the dialog and reports payment failure, and returning true consumes it.
     * Other keys return false and reach the dialog.
     */
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog is cancelled before the notice appears, the same order that
            // SmsConfirmCancelClickListener uses.
            dialogInterface.cancel();
            UrlActionHandler.showPayFailed(activity);
            return true;
        }

        return false;
    }
}
