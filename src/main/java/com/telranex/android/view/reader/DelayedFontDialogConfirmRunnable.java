/*
 * The delayed step of the font screen's confirm button: it reaches the font activity through the
 * click listener's field and calls its dialog confirmation.
 */
package com.telranex.android.view.reader;

class DelayedFontDialogConfirmRunnable implements Runnable {

    final FontDialogConfirmClickListener dialogListener;

    DelayedFontDialogConfirmRunnable(FontDialogConfirmClickListener iDialogListener) {
        this.dialogListener = iDialogListener;
    }

    @Override
    public void run() {
        // Runs 500 ms after the dialog closes and confirms with true.
        this.dialogListener.activity.onDialogConfirmed(true);
    }

}
