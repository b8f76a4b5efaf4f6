/*
 * A prompt button that runs the base close handling and then starts RechargeMainActivity.
 */
package com.telranex.android.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telranex.android.view.account.RechargeMainActivity;
import com.telranex.android.view.dialog.CustomAlertDialog;

/**
 * Recharges for a make-up check-in: closes the prompt and opens the recharge screen.
 */
class BottomDialogConfirmListener extends DialogCloseListener {
    private final Activity activity;

    BottomDialogConfirmListener(Activity activity, CustomAlertDialog dialog) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Close handling comes before the screen starts, so the prompt doesn't remain behind the
        // recharge screen.
        super.onClick(v);
        activity.startActivity(new Intent(activity, RechargeMainActivity.class));
    }
}
