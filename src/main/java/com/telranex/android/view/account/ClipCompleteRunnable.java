/*
 * Runs on the UI thread after ClipTask and passes the saved clip path and the dialog to
 * ClipActivity.uploadImage.
 */
package com.telranex.android.view.account;

class ClipCompleteRunnable implements Runnable {

    @Override
    public void run() {
        task.activity.uploadImage(task.dialog, task.activity.clippedImagePath);
    }

    ClipCompleteRunnable(ClipTask task) {
        this.task = task;
    }

    final ClipTask task;
}
