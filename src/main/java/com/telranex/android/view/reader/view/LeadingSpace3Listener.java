/*
 * Sets the reader line spacing to 3 when its button is tapped. It marks the read-setting task flag
 * and the static pendingRefresh flag. It makes the tapped view the selected one and clears the
 * three buttons passed in. It then saves the value to the read settings and preferences and
 * redraws the page.
 */
package com.telranex.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.common.utils.StatisticsUtils;

@NBSInstrumented
class LeadingSpace3Listener implements View.OnClickListener {
    final ImageView otherButton1;
    final ImageView otherButton2;
    final ImageView otherButton3;
    final SettingPanelClickListener owner;

    LeadingSpace3Listener(SettingPanelClickListener owner, ImageView otherButton1, ImageView otherButton2, ImageView otherButton3) {
        this.owner = owner;
        this.otherButton1 = otherButton1;
        this.otherButton2 = otherButton2;
        this.otherButton3 = otherButton3;
    }

    @Override
    public void onClick(View v) {
    	
    	NBSEventTraceEngine.onClickEventEnter(v,this);
    	
        PrefUtils.putValue(PrefUtils.buildKey("task_readsetting"), Boolean.valueOf(true));
        BookDialogManager.pendingRefresh = true;
        StatisticsUtils.onEvent("reader_menu_type_leading1");
        // Selecting the tapped view and clearing the three others leaves a single highlighted
        // spacing choice.
        v.setSelected(true);
        this.otherButton1.setSelected(false);
        this.otherButton2.setSelected(false);
        this.otherButton3.setSelected(false);
        this.owner.dialogManager.activity.getReadSettings().setLineSpace(3);
        PrefUtils.saveLineSpace(3);
        // The read state takes the new settings before refreshPage(true), so the redraw uses
        // spacing 3.
        this.owner.dialogManager.activity.getReadState().updateSettings(this.owner.dialogManager.activity.getReadSettings());
        this.owner.dialogManager.activity.refreshPage(true);
        
        NBSEventTraceEngine.onClickEventExit();
    }
}
