/*
 * task_id is boxed, so an id that was never set is null rather than 0; the reply holds only code
 * and message.
 */
package com.telranex.android.model.json;

/**
 * Reports a done task (task_id) of the user's, such as a finished book share (8).
 */
public class RankGrowthReward extends BaseBeen {
    private Integer task_id;

    @Override
    public String requestPath() {
        return "task/done";
    }

    public void setTask_id(Integer task_id) {
        this.task_id = task_id;
    }
}
