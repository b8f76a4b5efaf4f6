/*
 * Starts a confirmed deletion: the dialog closes, the folder grid is redrawn and a progress dialog
 * appears. The removal itself runs on a background executor as a DeleteTask that holds this
 * listener. The progress dialog stays up until that task posts its completion back to the main
 * thread.
 */
package com.telranex.android.view.homepage.folder;

import android.app.Activity;
import android.view.View;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.view.dialog.CustomAlertDialog;

import z.ext.concurrent.BackgroundExecutor;

@NBSInstrumented
class DeleteConfirmListener implements View.OnClickListener {
    final FolderPage page;
    final CustomAlertDialog dialog;
    final Activity activity;

    DeleteConfirmListener(FolderPage folderPage, CustomAlertDialog customAlertDialog, Activity activity) {
        this.page = folderPage;
        this.dialog = customAlertDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        StatisticsUtils.onEvent("bookshelf_suspend_edit_delete_confirm");
        this.dialog.dismiss();
        this.page.refreshFolderGrid();
        AppUtils.showProgressDialog(this.activity, this.activity.getString(R.string.batch_download_data_process));
        // The task reaches the page and its manager through this listener's page field.
        BackgroundExecutor.execute(new DeleteTask(this));
        NBSEventTraceEngine.onClickEventExit();
    }
}
