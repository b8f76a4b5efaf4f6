/*
 * Key listener for the text-message pay prompt that handleUrl builds for the smspay action:
 * pressing back there counts as giving up the payment, just as the prompt's cancel button does.
 */
package com.telranex.android.view.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class SmsPayBackKeyListener implements DialogInterface.OnKeyListener {

    /**
     * The screen the prompt belongs to, passed on to showPayFailed.
     */
    final Activity activity;

    SmsPayBackKeyListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * The back key cancels the dialog and shows the payment-failed notice, and returning true
     * consumes it. Other keys pass through.
     */
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogInterface.cancel();
            UrlActionHandler.showPayFailed(activity);
            return true;
        }

        return false;
    }
}
