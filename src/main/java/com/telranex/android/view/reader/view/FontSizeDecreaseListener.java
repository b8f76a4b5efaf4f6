/*
 * Shrinks the reader font by 2 per tap, with a floor of 13. It updates the read settings, the
 * saved preference, the size label and the enabled state of both size buttons, then redraws the
 * page. It also raises the static pendingRefresh flag, which every shown size and line-space
 * listener sets as well.
 */
package com.telranex.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.common.utils.StatisticsUtils;

@NBSInstrumented
class FontSizeDecreaseListener implements View.OnClickListener {
    final ImageView increaseButton;
    final ImageView decreaseButton;
    final TextView fontSizeText;
    final SettingPanelClickListener owner;

    FontSizeDecreaseListener(SettingPanelClickListener owner, TextView fontSizeText, ImageView increaseButton, ImageView decreaseButton) {
        this.owner = owner;
        this.fontSizeText = fontSizeText;
        this.increaseButton = increaseButton;
        this.decreaseButton = decreaseButton;
    }

    @Override
    public void onClick(View v) {
    	
    	NBSEventTraceEngine.onClickEventEnter(v,this);
    	
        // isRefreshing is set here and cleared at the end of the same call. It therefore only
        // turns away taps that arrive while this body is running.
        if (!this.owner.dialogManager.isRefreshing) {
            PrefUtils.putValue(PrefUtils.buildKey("task_readsetting"), Boolean.valueOf(true));
            this.owner.dialogManager.isRefreshing = true;
            BookDialogManager.pendingRefresh = true;
            StatisticsUtils.onEvent("reader_menu_type_cutssize");
            int fontSize = this.owner.dialogManager.activity.getReadSettings().getFontSize() - 2;
            // Example: size 20 becomes 18 and both buttons stay enabled. Sizes 15 and 14 give 13
            // and 12, which are not above 13, so the size is pinned at 13 and the decrease button
            // is disabled.
            if (fontSize > 13) {
                this.owner.dialogManager.activity.getReadSettings().setFontSize(fontSize);
                PrefUtils.saveFontSize(fontSize);
                this.fontSizeText.setText(String.valueOf(fontSize));
                // The read state takes the updated settings before refreshPage(true), so the
                // redraw uses the new size.
                this.owner.dialogManager.activity.getReadState().updateSettings(this.owner.dialogManager.activity.getReadSettings());
                this.owner.dialogManager.activity.refreshPage(true);
                this.increaseButton.setEnabled(true);
                this.decreaseButton.setEnabled(true);
            } else {
                this.owner.dialogManager.activity.getReadSettings().setFontSize(13);
                PrefUtils.saveFontSize(13);
                this.fontSizeText.setText(String.valueOf(13));
                this.owner.dialogManager.activity.getReadState().updateSettings(this.owner.dialogManager.activity.getReadSettings());
                this.owner.dialogManager.activity.refreshPage(true);
                this.increaseButton.setEnabled(true);
                this.decreaseButton.setEnabled(false);
            }
            this.owner.dialogManager.isRefreshing = false;
        }
        
        NBSEventTraceEngine.onClickEventExit();
    }
}
