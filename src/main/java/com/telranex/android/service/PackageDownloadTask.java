/*
 * Carries a DownloadServer, the list-file path and the startId onto the background thread and
 * calls download with them there.
 */
package com.telranex.android.service;

/**
 * Runs one start of the DownloadServer off the main thread.
 */
class PackageDownloadTask implements Runnable {
    final DownloadServer server;
    final String tempPath;
    final int startId;

    PackageDownloadTask(DownloadServer server, String tempPath, int startId) {
        this.server = server;
        this.tempPath = tempPath;
        this.startId = startId;
    }

    @Override
    public void run() {
        server.download(tempPath, startId);
    }
}
