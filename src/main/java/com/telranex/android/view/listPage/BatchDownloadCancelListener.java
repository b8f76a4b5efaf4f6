/*
 * Closes the batch download screen when its dialog is cancelled, by finishing the activity held by
 * the owning dialog handler.
 */
package com.telranex.android.view.listPage;

import android.content.DialogInterface;

class BatchDownloadCancelListener implements DialogInterface.OnCancelListener {

    final BatchDownloadActivity.BatchDownloadDialogHandler owner;

    BatchDownloadCancelListener(BatchDownloadActivity.BatchDownloadDialogHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.activity.finish();
    }
}
