/*
 * Long-press menu move button. It logs the event and opens the page's folder chooser with the
 * manager's current folder list, using the activity given at construction. Unlike the edit-bar
 * move, it does not clear the title focus first.
 */
package com.telranex.android.view.homepage.folder;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.view.BaseActivity;

@NBSInstrumented
class MoveClickListener implements View.OnClickListener {
    final FolderPage page;
    final BaseActivity activity;

    MoveClickListener(FolderPage folderPage, BaseActivity baseActivity) {
        this.page = folderPage;
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        StatisticsUtils.onEvent("bookshelf_holddown_move");
        this.page.showFolderChooser(this.activity, this.page.bookshelfManager.getFolders());
        NBSEventTraceEngine.onClickEventExit();
    }
}
