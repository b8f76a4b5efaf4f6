/*
 * Wraps a task so that its deliver call can be posted as a Runnable.
 */
package com.telranex.android.common.callback;

/**
 * Hands a finished task's outcome to it on the main thread.
 */
class TaskResultDelivery implements Runnable {
    final BaseTask task;

    TaskResultDelivery(BaseTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.deliver();
    }
}
