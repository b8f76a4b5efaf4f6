package com.telranex.android.view.reader;

class DelayedFontDialogDismissRunnable implements Runnable {

    final FontDialogDismissClickListener dialogListener;

    DelayedFontDialogDismissRunnable(FontDialogDismissClickListener iDialogListener) {
        this.dialogListener = iDialogListener;
    }

    @Override
    public void run() {
        // Runs 500 ms after the dialog closes and confirms with true.
        this.dialogListener.activity.onDialogConfirmed(true);
    }

}
