/*
 * Uploads the client log through the manager first. Then, only when syncShelf is set, it launches
 * the same SyncBookShelfTask as SyncBookShelfThread on this thread.
 */
package com.telranex.android.common.callback;

/**
 * Uploads the client's request log and, when asked, syncs the shelf, off the main thread.
 */
class SyncThread extends Thread {
    final UserTaskManager manager;
    final boolean syncShelf;

    SyncThread(UserTaskManager manager, boolean syncShelf) {
        this.manager = manager;
        this.syncShelf = syncShelf;
    }

    @Override
    public void run() {
        manager.uploadClientLog();
        if (syncShelf) {
            new SyncBookShelfTask(manager, null, manager.api, "", false, false, false).launch();
        }
    }
}
