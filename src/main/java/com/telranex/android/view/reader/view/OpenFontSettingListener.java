/*
 * Opens the font settings screen. It marks the read-setting task flag, logs a statistics event and
 * starts BookSettingFontActivity from the reader activity held by the dialog manager.
 */
package com.telranex.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.view.reader.BookSettingFontActivity;

@NBSInstrumented
class OpenFontSettingListener implements View.OnClickListener {
    final SettingPanelClickListener owner;

    OpenFontSettingListener(SettingPanelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    	
    	NBSEventTraceEngine.onClickEventEnter(v,this);
    	
        PrefUtils.putValue(PrefUtils.buildKey("task_readsetting"), Boolean.valueOf(true));
        StatisticsUtils.onEvent("reader_menu_type_changetype");
        // Unlike the general settings button, this one does not dismiss the popup or dialogs
        // before starting the font screen.
        this.owner.dialogManager.activity.startActivity(new Intent(this.owner.dialogManager.activity, BookSettingFontActivity.class));
        
        NBSEventTraceEngine.onClickEventExit();
    }
}
