/*
 * Click handler that closes the dialog and launches an image-capture intent for
 * UserProfileActivity, asking the camera app to write the picture into the activity's photoDir.
 * The file name is chosen here and kept in activity.photoFileName. The launch uses request code 1,
 * and an exception while building or starting the intent ends in a toast rather than a crash.
 */
package com.telranex.android.view.account;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.view.dialog.CustomAlertDialog;

import java.io.File;

@NBSInstrumented
class CameraClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.dismiss();

        // The name is a millisecond timestamp plus ".png", so each capture gets a new file unless
        // two start in the same millisecond. It is stored before the launch.
        activity.photoFileName = String.valueOf(System.currentTimeMillis()) + ".png";

        try {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            Uri out = Uri.fromFile(new File(activity.photoDir,
                    activity.photoFileName));
            intent.putExtra("orientation", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
            activity.startActivityForResult(intent,
                    1);
        } catch (Exception e) {
            // Reached when no app handles the capture intent, since startActivityForResult then
            // throws ActivityNotFoundException.
            AppUtils.showToast("应用不存在或已被卸载", false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    CameraClickListener(UserProfileActivity activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final UserProfileActivity activity;
    final CustomAlertDialog dialog;
}
