/*
 * Task list of one tab; each Task is read-only, and its primitive fields read 0 when missing.
 */
package com.telranex.android.model.json.result;

import java.util.List;

/**
 * The task centre's data from the server: the tasks of one tab.
 */
public class TaskData {
    /**
     * Null when not filled, so check before iterating.
     */
    private List<Task> tasks;

    public List<Task> getTasks() {
        return tasks;
    }

    /**
     * One task: its name, what finishes it, its reward (coupons, points, growth) and its state
     * (0 to do, 1 done and its reward to take, 2 reward taken).
     */
    public static class Task {
        private int taskId;
        private String taskName;
        private String finishCondition;
        /**
         * couponsAmount, score and growth are separate reward counts; a task can have any mix,
         * with 0 meaning none of that kind.
         */
        private int couponsAmount;
        private int score;
        private int growth;
        /**
         * A missing status reads 0, the to-do state, so such a task counts as not done.
         */
        private int status;

        public int getTaskId() {
            return taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getFinishCondition() {
            return finishCondition;
        }

        public int getCouponsAmount() {
            return couponsAmount;
        }

        public int getScore() {
            return score;
        }

        public int getGrowth() {
            return growth;
        }

        public int getStatus() {
            return status;
        }
    }
}
