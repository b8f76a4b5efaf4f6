/*
 * Launches a SyncBookShelfTask on this new thread with no activity, an empty message and every
 * flag false.
 */
package com.telranex.android.common.callback;

/**
 * Syncs the shelf with the server off the main thread.
 */
class SyncBookShelfThread extends Thread {
    final UserTaskManager manager;

    SyncBookShelfThread(UserTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        new SyncBookShelfTask(manager, null, manager.api, "", false, false, false).launch();
    }
}
