/*
 * Click listener for the profile dialog's confirm button. It calls UserProfileActivity.saveProfile
 * and then dismisses the dialog, between the trace engine's enter and exit calls. Unlike the
 * cancel listener, it does not finish the activity.
 */
package com.telranex.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.view.dialog.CustomAlertDialog;

/**
 * Confirm button of the profile dialog.
 */
@NBSInstrumented
class ProfileExitSaveClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The profile is saved before the dialog is dismissed.
        activity.saveProfile();
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

    ProfileExitSaveClickListener(UserProfileActivity activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final UserProfileActivity activity;
    final CustomAlertDialog dialog;
}
