/*
 * Routes a tap on a task row: a tap on the action button of a task in status 1 sends a reward
 * claim, and every other tap shows the task's description dialog.
 */
package com.telranex.android.view.account.fragment;

import android.view.View;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.json.result.TaskData;
import com.telranex.android.view.account.TaskActivity;

/**
 * A task's button takes its reward once the task is done; otherwise a tap tells how to finish the
 * task.
 */
class TaskClickListener implements View.OnClickListener {
    private final TabFragment fragment;
    private final TaskData.Task task;

    TaskClickListener(TabFragment fragment, TaskData.Task task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // Status 0's button and the info area of any task fall through to the description; a
        // status 2 button is disabled, so only its info area reaches here.
        if (v.getId() == R.id.task_item_action && task.getStatus() == 1) {
            fragment.api.takeTaskReward(task.getTaskId()).enqueue(new TaskRewardCallback(fragment));
        } else {
            // The cast needs the fragment to sit in a TaskActivity.
            DialogPushHelper.showTaskDescDialog((TaskActivity) fragment.getActivity(), task);
        }
    }
}
