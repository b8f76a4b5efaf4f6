package com.telranex.android.model.json.result;

/**
 * The task centre's data from the server.
 */
public class TaskData {

    /** One task: its name and what finishes it. */
    public static class Task {
        private String taskName;
        private String finishCondition;

        public String getTaskName() {
            return taskName;
        }

        public String getFinishCondition() {
            return finishCondition;
        }
    }
}
