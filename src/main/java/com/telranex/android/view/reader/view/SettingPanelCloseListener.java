/*
 * Closes the settings panel, reached through the SettingPanelClickListener that built it and that
 * listener's manager. If the shared pendingRefresh flag was set while the panel was open, it also
 * asks the activity to redraw the page.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Closes the popup menu, and if a setting was changed while it was open, redraws the page once
 * more.
 */
@NBSInstrumented
class SettingPanelCloseListener implements View.OnClickListener {
    final SettingPanelClickListener owner;

    SettingPanelCloseListener(SettingPanelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    	
    	NBSEventTraceEngine.onClickEventEnter(v,this);
    	
        // With no popup open, nothing happens, and a pending refresh is not run; the field is set
        // to null after dismiss so a second tap does nothing.
        if (this.owner.dialogManager.menuPopup != null) {
            this.owner.dialogManager.menuPopup.dismiss();
            this.owner.dialogManager.menuPopup = null;
            // pendingRefresh is static, so a change made through any manager triggers this redraw;
            // it is cleared first so only one dismiss redraws.
            if (BookDialogManager.pendingRefresh) {
                BookDialogManager.pendingRefresh = false;
                this.owner.dialogManager.activity.refreshPage(true);
            }
        }
        
        NBSEventTraceEngine.onClickEventExit();
    }
}
