/*
 * Cancel button of the delete confirmation dialog. It records the cancel event and dismisses the
 * dialog passed in at construction, leaving the manager's book selection as it is.
 */
package com.telranex.android.view.homepage.folder;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.view.dialog.CustomAlertDialog;

@NBSInstrumented
class DeleteCancelListener implements View.OnClickListener {
    final FolderPage page;
    final CustomAlertDialog dialog;

    DeleteCancelListener(FolderPage folderPage, CustomAlertDialog customAlertDialog) {
        this.page = folderPage;
        this.dialog = customAlertDialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        StatisticsUtils.onEvent("bookshelf_suspend_edit_delete_cancel");
        this.dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
