/*
 * Answers the reward request that RechargeTaskGetListener enqueues, and works on that listener's
 * package-visible views, dialog and activity. On success it dismisses the claim dialog and opens
 * the reward dialog with the task's coupons, score, growth and name.
 */
package com.telranex.android.common.utils;

import android.view.View;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.result.TaskData;

import retrofit2.Response;

/**
 * The server's answer to a task claim of the claim dialog: the reward dialog takes its place, or
 * the dialog says why nothing was granted.
 */
class RechargeTaskClaimCallback extends RetrofitCallback<TaskData.Task> {
    private final RechargeTaskGetListener listener;

    RechargeTaskClaimCallback(RechargeTaskGetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(RetrofitResult<TaskData.Task> result) {
        TaskData.Task task = result.getData();
        listener.dialog.dismiss();
        DialogPushHelper.showTaskRewardDialog(listener.activity, task.getCouponsAmount(), task.getScore(), task.getGrowth(),
                task.getTaskName());
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<TaskData.Task>> response) {
        // Every error hides the progress bar and shows the failure view. The message changes only
        // when a reply body came back; otherwise it keeps its earlier text.
        listener.progressBar.setVisibility(View.GONE);
        listener.failView.setVisibility(View.VISIBLE);
        if (response != null && response.body() != null) {
            listener.messageView.setText(response.body().getMessage());
        }
    }
}
