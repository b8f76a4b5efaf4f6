/*
 * Handles the auto-flip button on the reader settings panel. It closes the popup and all dialogs,
 * then either shows a toast when the current chapter is special or starts automatic reading on the
 * activity.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.AppUtils;

@NBSInstrumented
class AutoFlipClickListener implements View.OnClickListener {
    final SettingPanelClickListener owner;

    AutoFlipClickListener(SettingPanelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    	
    	NBSEventTraceEngine.onClickEventEnter(v,this);
    	
        // The dialogs are dismissed before either branch runs, so the panel closes even when
        // auto-read is refused.
        this.owner.dialogManager.dismissPopup();
        this.owner.dialogManager.dismissAll(true);
        if (this.owner.dialogManager.isSpecialChapter()) {
            AppUtils.showToast(AppUtils.getString(R.string.book_order_autoflip_toast), false);
        } else {
            this.owner.dialogManager.activity.startAutoRead();
        }
        
        NBSEventTraceEngine.onClickEventExit();
    }
}
