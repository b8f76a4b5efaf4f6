/*
 * Handles the Copy button of the selection popup. It logs an event and checks that the owner's
 * selectedText holds something other than spaces. If it does, the text goes on the clipboard, a
 * confirmation toast is shown and the owner's listener refreshes; otherwise a no-content toast is
 * shown.
 */
package com.telranex.android.view.reader.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.StatisticsUtils;

@NBSInstrumented
class SelectCopyListener implements View.OnClickListener {
	/**
	 * The selection view whose selectedText, activity and listener are read on each click.
	 */
	final TextSelectView owner;
	SelectCopyListener(TextSelectView owner){
		this.owner = owner;
	}
    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        StatisticsUtils.onEvent("reader_holddown_copy");

        boolean hasContent = false;

        // trim() drops only characters up to the ASCII space, so full-width spaces survive it; the
        // loop below treats text made only of those as empty.
        String copyContent = owner.selectedText.trim();

        if (copyContent != null && !"".equals(copyContent)) {
            for (int i = 0; i < copyContent.length(); ++i) {
                char val = copyContent.charAt(i);
                if (val != 12288/* 全角空格 */ && val != 32) {
                    hasContent = true;
                    break;
                }
            }
        }

        if (hasContent) {
            // Before Honeycomb only the old text ClipboardManager exists, so it takes the string
            // directly; later versions get a plain-text ClipData with an empty label.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager cmb = (ClipboardManager) owner.activity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(copyContent.trim());
            } else {
                android.content.ClipboardManager cmb = (android.content.ClipboardManager) owner.activity
                        .getSystemService(Context.CLIPBOARD_SERVICE);

                cmb.setPrimaryClip(ClipData
                        .newPlainText("", copyContent.trim()));
            }

            AppUtils.showToast(owner.activity.getString(R.string.menu_select_text_copy_tip), false);
            owner.listener.refresh();
        } else {

            AppUtils.showToast(owner.activity.getString(R.string.book_activity_send_sms_no_content), false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
