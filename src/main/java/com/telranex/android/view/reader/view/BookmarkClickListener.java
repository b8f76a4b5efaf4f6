/*
 * Bookmark entry of the more menu. The work is done by the manager's toggleBookmark, which runs
 * after the menus close.
 */
package com.telranex.android.view.reader.view;

import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The more menu's bookmark: closes the menu and adds the page's bookmark or takes it away.
 */
@NBSInstrumented
class BookmarkClickListener implements View.OnClickListener {
    final BookDialogManager manager;

    BookmarkClickListener(BookDialogManager manager, TextView markLabel) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The menus close first, then the toggle runs on the page being shown.
        manager.dismissAll(true);
        manager.toggleBookmark();
        NBSEventTraceEngine.onClickEventExit();
    }
}
