/*
 * A dismiss listener whose onDismiss ignores its dialog, so setting it changes nothing when the
 * dialog closes.
 */
package com.telranex.android.common.utils;

import android.content.DialogInterface;

/**
 * Watches the choice dialog close. Its buttons have answered by then, and a choice closed with the
 * back key or a touch outside it stays unanswered, so nothing is left to do.
 */
class ExitDialogDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
