/*
 * Handles the answer to a reward claim sent by TaskClickListener. It shows the reward, tells the
 * personal centre over EventBus to refresh, and reloads the tab.
 */
package com.telranex.android.view.account.fragment;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.result.TaskData;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * A task's reward was taken: the reward dialog shows it, the tab and the personal centre show the
 * new state. A refusal shows the server's message.
 */
class TaskRewardCallback extends RetrofitCallback<TaskData.Task> {
    private final TabFragment fragment;

    TaskRewardCallback(TabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(RetrofitResult<TaskData.Task> result) {
        TaskData.Task task = result.getData();
        // The amounts come from the task the server returns, not from the row that was tapped.
        DialogPushHelper.showTaskRewardDialog(fragment.getActivity(), task.getCouponsAmount(), task.getScore(),
                task.getGrowth(), task.getTaskName());
        // EventBus hands this String to every String subscriber, and the text is what tells them
        // apart, as BookInfoActivity.onEvent does with its own event.
        EventBus.getDefault().post("event_update_refresh_pensoncenter");
        // Reloading makes the claimed task's button show the status the server now holds.
        fragment.loadTasks();
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<TaskData.Task>> response) {
        // With no response body, as when the request never got an answer, a generic network
        // message shows instead of the server's.
        AppUtils.showToast(response != null && response.body() != null ? response.body().getMessage() : "网络异常，请稍后再试", false);
    }
}
