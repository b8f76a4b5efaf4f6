/*
 * Passes a tab's task list from the server on to TabFragment.showTasks.
 */
package com.telranex.android.view.account.fragment;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.result.TaskData;

import retrofit2.Response;

/**
 * A tab's tasks arrived; a failure leaves the tab as it was.
 */
class TaskListCallback extends RetrofitCallback<TaskData> {
    private final TabFragment fragment;

    TaskListCallback(TabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(RetrofitResult<TaskData> result) {
        // showTasks itself drops the data when the fragment no longer has an activity.
        fragment.showTasks(result.getData());
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<TaskData>> response) {
    }
}
