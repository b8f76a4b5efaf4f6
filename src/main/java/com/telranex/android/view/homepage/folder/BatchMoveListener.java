package com.telranex.android.view.homepage.folder;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.StatisticsUtils;

/**
 * Edit-bar move. It takes the focus off the title before moving, and anchorView's context must be an Activity
 * or the cast throws.
 */
@NBSInstrumented
class BatchMoveListener implements View.OnClickListener {
    final FolderPage page;
    final View anchorView;

    BatchMoveListener(FolderPage folderPage, View view) {
        this.page = folderPage;
        this.anchorView = view;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        StatisticsUtils.onEvent("bookshelf_suspend_edit_move");
        this.page.clearTitleFocus();
        this.page.showFolderChooser((Activity) this.anchorView.getContext(), this.page.bookshelfManager.getFolders());
        NBSEventTraceEngine.onClickEventExit();
    }
}
