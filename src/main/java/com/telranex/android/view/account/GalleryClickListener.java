/*
 * Click handler that closes the dialog and opens the system image picker for UserProfileActivity
 * with request code 0. A failure to start it shows a toast.
 */
package com.telranex.android.view.account;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.view.dialog.CustomAlertDialog;

@NBSInstrumented
class GalleryClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The dialog is dismissed first, so it is gone whether or not the picker starts.
        dialog.dismiss();

        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            activity.startActivityForResult(intent,
                    0);
        } catch (Exception e) {
            // Reached when no app handles the pick intent, since startActivityForResult then
            // throws ActivityNotFoundException.
            AppUtils.showToast("应用不存在或已被卸载", false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    GalleryClickListener(UserProfileActivity activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final UserProfileActivity activity;
    final CustomAlertDialog dialog;
}
