/*
 * Opens the red packet's link in the activity's pop-up browser; the link, the activity and the
 * manager are all fixed when the listener is built.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.view.reader.BookActivity;

/**
 * The red packet's link opens in the browser.
 */
@NBSInstrumented
class RedPaperLinkListener implements View.OnClickListener {
    final BookDialogManager manager;
    final BookActivity activity;
    final String href;

    RedPaperLinkListener(BookDialogManager manager, BookActivity activity, String href) {
        this.manager = manager;
        this.activity = activity;
        this.href = href;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The link is the href captured at construction, so every tap opens the same address.
        activity.openPopBrowser(href);
        NBSEventTraceEngine.onClickEventExit();
    }
}
