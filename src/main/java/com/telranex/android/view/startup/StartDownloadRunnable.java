package com.telranex.android.view.startup;

import android.content.Intent;

import com.telranex.android.service.DownloadServer;

class StartDownloadRunnable implements Runnable {
    final StartupManager outer;
    final String tempPath;

    StartDownloadRunnable(StartupManager outer, String tempPath) {
        this.outer = outer;
        this.tempPath = tempPath;
    }

    @Override
    public void run() {
        // tempPath names the serialized batch list that cacheBookChapters wrote before this
        // runnable was posted.
        Intent intent = new Intent(outer.activity, DownloadServer.class);
        intent.putExtra("tempPath", tempPath);
        intent.putExtra("bookId", "");
        this.outer.activity.startService(intent);
    }
}
