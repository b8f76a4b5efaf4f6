/*
 * Handles the Share button of the selection popup, using the same space-only check as the copy
 * handler. Text with real content is passed with the current book's info to AppUtils.shareBook,
 * and then the owner's listener refreshes; otherwise a no-content toast is shown.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.StatisticsUtils;

@NBSInstrumented
class SelectShareListener implements View.OnClickListener {
	final TextSelectView owner;
   SelectShareListener(TextSelectView owner){
       this.owner = owner;
   }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        StatisticsUtils.onEvent("reader_holddown_share");

        boolean hasContent = false;

        String shareContent = owner.selectedText.trim();

        if (shareContent != null && !"".equals(shareContent)) {
            for (int i = 0; i < shareContent.length(); ++i) {
                char val = shareContent.charAt(i);
                if (val != 12288/* 全角空格 */ && val != 32) {
                    hasContent = true;
                    break;
                }
            }
        }

        if (hasContent) {
            // shareContent is already trimmed and goes in as the share body; the null and the
            // trailing 4 are passed through unchanged.
            AppUtils.shareBook(owner.activity.getReadState().getBookInfo(), owner.activity, null, shareContent, 4);
            owner.listener.refresh();
        } else {
            AppUtils.showToast(owner.activity.getString(R.string.book_activity_send_sms_no_content), false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
