package com.telranex.android.common.callback;

/**
 * Syncs the shelf with the server off the main thread.
 */
class SyncTaskThread extends Thread {
    final UserTaskManager manager;

    SyncTaskThread(UserTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        new SyncBookShelfTask(manager, null, manager.api, "", false, false, false).launch();
    }
}
