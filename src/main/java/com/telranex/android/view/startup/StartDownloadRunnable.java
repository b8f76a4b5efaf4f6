/*
 * Starts DownloadServer from the manager's activity with the path of the temporary chapter
 * download list. StartupManager.cacheBookChapters posts it to MainThreadExecutor after writing
 * that file.
 */
package com.telranex.android.view.startup;

import android.content.Intent;

import com.telranex.android.service.DownloadServer;

class StartDownloadRunnable implements Runnable {
    final StartupManager manager;
    final String tempPath;

    StartDownloadRunnable(StartupManager manager, String tempPath) {
        this.manager = manager;
        this.tempPath = tempPath;
    }

    @Override
    public void run() {
        Intent intent = new Intent(manager.activity, DownloadServer.class);
        intent.putExtra("tempPath", tempPath);
        intent.putExtra("bookId", "");
        this.manager.activity.startService(intent);
    }
}
