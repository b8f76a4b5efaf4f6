/*
 * Opens the general book settings screen from the reader menu, logging a statistics event first.
 */
package com.telranex.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.view.reader.BookSettingActivity;

@NBSInstrumented
class OpenSettingListener implements View.OnClickListener {
    final SettingPanelClickListener owner;

    OpenSettingListener(SettingPanelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    	
    	NBSEventTraceEngine.onClickEventEnter(v,this);
    	
        StatisticsUtils.onEvent("reader_menu_setting");
        // The popup and all dialogs are dismissed before BookSettingActivity starts, so the menu
        // is already closed when the new screen opens.
        this.owner.dialogManager.dismissPopup();
        this.owner.dialogManager.dismissAll(true);
        this.owner.dialogManager.activity.startActivity(new Intent(this.owner.dialogManager.activity, BookSettingActivity.class));
        
        NBSEventTraceEngine.onClickEventExit();
    }
}
