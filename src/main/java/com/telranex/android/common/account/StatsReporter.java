/*
 * Buffers request, download and error records in memory as tab-separated lines for the client log
 * upload. Every report call ends in one synchronized report method, so lines written from
 * different threads never interleave; getLogContent and clear use the same lock. flush starts
 * UserTaskManager's sync. The text is read with getLogContent and emptied with clear.
 */
package com.telranex.android.common.account;

import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.AppConstants;

import java.io.File;

/**
 * Collects one line per request and download for the client log that is uploaded to the server:
 * kind, url, result code, proxy, length, cost in ms, and whether it came from the cache.
 */
public enum StatsReporter {
    INSTANCE;

    private final StringBuilder log = new StringBuilder();

    public void reportRequest(String url, String code, String proxy, int len, long costMs, boolean cached) {
        report("request", url, code, proxy, len, costMs, cached);
    }

    public void reportDownload(String url, String code, String proxy, int len, long costMs, boolean cached) {
        report("download", url, code, proxy, len, costMs, cached);
    }

    private synchronized void report(String kind, String url, String code, String proxy, int len, long costMs, boolean cached) {
        // Example: reportRequest("book/1", "200", "", 512, 35, false) appends request, book/1,
        // 200, an empty proxy, 512, 35 and false, separated by tabs and ending in a newline.
        log.append(kind).append('\t').append(url).append('\t').append(code).append('\t').append(proxy).append('\t')
                .append(len).append('\t').append(costMs).append('\t').append(cached).append('\n');
    }

    /** A client-side error, such as a chapter the reader could not show (code "103"). */
    public void report(String code, String message, boolean cached) {
        // The message goes in the url column and the code in the code column, with an empty proxy
        // and a length and cost of zero.
        report("error", message, code, "", 0, 0, cached);
    }

    /** Uploads what was collected, off the main thread. */
    public void flush() {
        new UserTaskManager().startSync(false);
    }

    public synchronized String getLogContent() {
        return log.toString();
    }

    /** The log file that uploadClientLog writes the content to, as it is uploaded. */
    public String getLogFilePath() {
        return new File(ApplicationData.context.getFilesDir(), AppConstants.LOG_CACHE_DIR + "logCache").getAbsolutePath();
    }

    public synchronized void clear() {
        log.setLength(0);
    }
}
