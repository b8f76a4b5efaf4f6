/*
 * A BaseBeen request whose requestPath is fixed at "share/finish", carrying two values set one by
 * one.
 */
package com.telranex.android.model.json;

/**
 * Reports a finished share of a web page (task_id 8) with the page's activity type.
 */
public class ShareFinish extends BaseBeen {
    private String activity_type;
    /**
     * Boxed, so a task id that is never set stays null rather than 0.
     */
    private Integer task_id;

    @Override
    public String requestPath() {
        return "share/finish";
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public void setTask_id(Integer task_id) {
        this.task_id = task_id;
    }
}
