/*
 * The confirm button of the font screen's exit dialog: it closes the dialog and schedules the
 * confirmation on the activity's handler. The NBS enter and exit calls bracket the click for the
 * instrumentation agent.
 */
package com.telranex.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FontDialogConfirmClickListener implements View.OnClickListener {

    final BookSettingFontActivity activity;

    FontDialogConfirmClickListener(BookSettingFontActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The dialog is dismissed first, so it has already gone when the delayed step runs.
        this.activity.exitDialog.dismiss();
        // The confirm action runs 500 ms after the dialog closes, posted through the activity's
        // handler.
        this.activity.handler.postDelayed(
                new DelayedFontDialogConfirmRunnable(this), 500L);
        NBSEventTraceEngine.onClickEventExit();
    }
}
