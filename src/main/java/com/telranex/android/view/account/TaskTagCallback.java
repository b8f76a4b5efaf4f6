/*
 * Loads the task tab settings for TaskActivity. On success it copies the show-tab value and the
 * unfinished-task tabs onto the activity and rebuilds the tabs. On error it sets the status view
 * to state 0.
 */
package com.telranex.android.view.account;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.result.TaskTagResult;

import retrofit2.Response;

class TaskTagCallback extends RetrofitCallback<TaskTagResult> {
    private final TaskActivity activity;

    TaskTagCallback(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<TaskTagResult> result) {
        TaskTagResult taskTagResult = result.getData();
        // Both fields are written before refreshTabs runs.
        activity.showTab = taskTagResult.getShowTab();
        activity.noFinishTaskTabs = taskTagResult.getNoFinishTaskTabs();
        activity.refreshTabs();
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<TaskTagResult>> response) {
        activity.statusView.setStatus(0);
    }

    @Override
    public void over(Response<RetrofitResult<TaskTagResult>> response) {
        super.over(response);
    }
}
