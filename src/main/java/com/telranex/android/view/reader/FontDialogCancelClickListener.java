/*
 * Click handler that dismisses the font activity's exit dialog and does nothing else, so the
 * activity stays open; it runs between the NBS click-trace calls.
 */
package com.telranex.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FontDialogCancelClickListener implements View.OnClickListener {
    final BookSettingFontActivity activity;

    FontDialogCancelClickListener(BookSettingFontActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.exitDialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
