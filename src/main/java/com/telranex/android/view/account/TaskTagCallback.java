package com.telranex.android.view.account;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.result.TaskTagResult;

import h.u;

class TaskTagCallback extends RetrofitCallback<TaskTagResult> {
    private final TaskActivity activity;

    TaskTagCallback(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<TaskTagResult> result) {
        TaskTagResult taskTagResult = result.getData();
        // Both fields are assigned before refreshTabs is called.
        activity.showTab = taskTagResult.getShowTab();
        activity.noFinishTaskTabs = taskTagResult.getNoFinishTaskTabs();
        activity.refreshTabs();
    }

    @Override
    public void onError(Throwable e, u<RetrofitResult<TaskTagResult>> response) {
        // Any failure shows the status view's error state. The tabs are not refreshed.
        activity.statusView.showError();
    }

    /**
     * This only delegates to the base class.
     */
    @Override
    public void over(u<RetrofitResult<TaskTagResult>> response) {
        super.over(response);
    }
}
