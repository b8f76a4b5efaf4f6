/*
 * Click handler that switches the reader back to the system font: when the font manager reports a
 * non-default font it applies the default font under the system-font label and refreshes the font
 * list.
 */
package com.telranex.android.view.reader;

import android.view.View;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SystemFontClickListener implements View.OnClickListener {
    final BookSettingFontActivity activity;

    SystemFontClickListener(BookSettingFontActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // With the default font already active the tap does nothing.
        if (!this.activity.fontManager.isDefaultFont()) {
            this.activity.applyFont("default", this.activity.getString(R.string.system_font));
            this.activity.refreshFontList(true, -1);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
