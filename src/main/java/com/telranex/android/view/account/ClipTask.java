/*
 * Runs the clip step of ClipActivity: it saves the clipped image, releases the clip view, then
 * posts the upload to the UI thread.
 */
package com.telranex.android.view.account;

import com.telranex.android.view.dialog.UploadProgressDialog;

class ClipTask implements Runnable {

    @Override
    public void run() {
        // The path is stored on the activity because ClipCompleteRunnable reads it from there, not
        // from this task.
        activity.clippedImagePath = activity.saveClippedImage();
        activity.clipImageView.release();
        this.activity.runOnUiThread(new ClipCompleteRunnable(this));
    }

    ClipTask(ClipActivity activity, UploadProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final ClipActivity activity;
    final UploadProgressDialog dialog;
}
