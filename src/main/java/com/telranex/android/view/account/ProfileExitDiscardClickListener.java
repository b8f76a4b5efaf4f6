/*
 * Click listener for the profile dialog's cancel button. It dismisses the dialog and then finishes
 * the UserProfileActivity without calling saveProfile, all between the trace engine's enter and
 * exit calls.
 */
package com.telranex.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.view.dialog.CustomAlertDialog;

/**
 * Cancel button of the profile dialog: closes the dialog and then the whole activity, not only the
 * dialog.
 */
@NBSInstrumented
class ProfileExitDiscardClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Dismissing first keeps the dialog from outliving the window of its finished activity.
        dialog.dismiss();
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }

    ProfileExitDiscardClickListener(UserProfileActivity activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final UserProfileActivity activity;
    final CustomAlertDialog dialog;
}
