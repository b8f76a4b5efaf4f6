package com.telranex.android.common.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telranex.android.view.dialog.AppDialog;

/**
 * The get button of a task claim (type "3" any recharge, "6" reading 30 minutes). The claim request
 * to the server joins with the personal centre; until then no reward is granted here, and the
 * dialog says so in place of the button.
 */
class RechargeTaskGetListener implements View.OnClickListener {
    private final ProgressBar progressBar;
    private final View getView;
    private final View failView;
    private final TextView messageView;
    private final String taskName;

    RechargeTaskGetListener(String type, TextView content, ProgressBar progressBar, View getView, View failView,
            TextView messageView, AppDialog dialog, Activity activity, String taskName) {
        this.progressBar = progressBar;
        this.getView = getView;
        this.failView = failView;
        this.messageView = messageView;
        this.taskName = taskName;
    }

    @Override
    public void onClick(View v) {
        getView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        failView.setVisibility(View.VISIBLE);
        messageView.setText("「" + taskName + "」奖励暂时领不到，请稍后再试");
    }
}
