/*
 * Cancel button of the create-folder dialog. It logs an analytics event and dismisses the dialog
 * held in the page's createFolderDialog field, so that field must be set before this button can be
 * clicked.
 */
package com.telranex.android.view.homepage.folder;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.StatisticsUtils;

@NBSInstrumented
class CreateFolderCancelListener implements View.OnClickListener {
    final FolderPage page;

    CreateFolderCancelListener(FolderPage folderPage) {
        this.page = folderPage;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        StatisticsUtils.onEvent("bookshelf_suspend_edit_move_new_cancel");
        this.page.createFolderDialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
