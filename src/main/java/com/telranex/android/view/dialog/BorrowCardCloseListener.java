/*
 * Dismisses its dialog on a tap. Dismiss, unlike cancel, does not fire the dialog's cancel
 * listener.
 */
package com.telranex.android.view.dialog;

import android.view.View;

/**
 * Closes the borrow-card offer.
 */
class BorrowCardCloseListener implements View.OnClickListener {
    private final BorrowCardBuyDialog dialog;

    BorrowCardCloseListener(BorrowCardBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
