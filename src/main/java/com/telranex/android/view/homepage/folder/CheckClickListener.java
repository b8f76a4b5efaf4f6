/*
 * Long-press menu action that logs an analytics event, opens the page's move-folder dialog and
 * then dismisses the menu dialog it was given.
 */
package com.telranex.android.view.homepage.folder;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.view.dialog.CustomAlertDialog;

@NBSInstrumented
class CheckClickListener implements View.OnClickListener {
    final FolderPage page;
    final Activity activity;
    final CustomAlertDialog dialog;

    CheckClickListener(FolderPage folderPage, Activity activity, CustomAlertDialog customAlertDialog) {
        this.page = folderPage;
        this.activity = activity;
        this.dialog = customAlertDialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        StatisticsUtils.onEvent("bookshelf_holddown_check");
        // The move dialog is shown before the menu dialog is dismissed. It uses the activity
        // captured at construction, not the clicked view's context.
        this.page.showMoveFolderDialog(this.activity);
        this.dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
