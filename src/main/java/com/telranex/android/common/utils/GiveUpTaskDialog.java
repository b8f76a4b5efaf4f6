/*
 * An AppDialog whose dismiss also finishes the reader activity unless a shared AtomicBoolean has
 * been cleared. GiveUpTaskGoListener holds the same flag and clears it before dismissing, so
 * leaving through that button is the only way that keeps the reader open.
 */
package com.telranex.android.common.utils;

import android.app.Activity;

import com.telranex.android.view.dialog.AppDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Asks a reader who leaves a purchase page to do a task instead. Closed any other way than through
 * its go button, it gives the task up and the reader closes, as the back key asked.
 */
class GiveUpTaskDialog extends AppDialog {
    private final AtomicBoolean givingUp;
    private final Activity reader;

    /**
     * @param givingUp true until the go button is used
     * @param isGrowup whether the task is a growth task; the dialog offers it the same way
     */
    GiveUpTaskDialog(Activity context, int style, AtomicBoolean givingUp, Activity reader, boolean isGrowup) {
        super(context, style);
        this.givingUp = givingUp;
        this.reader = reader;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag is read after super.dismiss, so it must already be false by the time dismiss is
        // called.
        if (givingUp.get()) {
            reader.finish();
        }
    }
}
