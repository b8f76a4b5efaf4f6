/*
 * A click hides the get button, shows the progress bar and enqueues CentreApi.takeTaskReward for
 * the numeric task type. The reply goes to RechargeTaskClaimCallback, which reads this listener's
 * package-visible fields to update the same dialog.
 */
package com.telranex.android.common.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.CentreApi;
import com.telranex.android.view.dialog.AppDialog;

/**
 * The get button of a task claim (type "3" any recharge, "6" reading 30 minutes): asks the server
 * for the task's reward, with the progress showing in place of the button.
 */
class RechargeTaskGetListener implements View.OnClickListener {
    private final String type;
    /**
     * Package-visible so RechargeTaskClaimCallback can reach them. The fields are final, so one
     * listener always serves one dialog.
     */
    final ProgressBar progressBar;
    final View getView;
    final View failView;
    final TextView messageView;
    final AppDialog dialog;
    final Activity activity;

    RechargeTaskGetListener(String type, TextView content, ProgressBar progressBar, View getView, View failView,
            TextView messageView, AppDialog dialog, Activity activity, String taskName) {
        this.type = type;
        this.progressBar = progressBar;
        this.getView = getView;
        this.failView = failView;
        this.messageView = messageView;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        getView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // type must parse as a decimal int, such as "3", or parseInt throws before anything is
        // sent. The call is asynchronous, so onClick returns at once.
        new RequestBuilder().create(CentreApi.class).takeTaskReward(Integer.parseInt(type))
                .enqueue(new RechargeTaskClaimCallback(this));
    }
}
