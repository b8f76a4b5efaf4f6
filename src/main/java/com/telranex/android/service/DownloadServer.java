/*
 * Takes a start intent naming a serialized chapter-list file and hands it to BackgroundExecutor
 * through PackageDownloadTask. On that thread, download reads and deletes the file, fetches each
 * chapter's package, writes it into the chapter cache and unpacks it there. Every start ends with
 * stopSelf for its own startId.
 */
package com.telranex.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telranex.android.common.callback.HttpRequester;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.FileUtils;
import com.telranex.android.model.json.result.BatchDownloadListResultInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import z.ext.concurrent.BackgroundExecutor;

/**
 * Downloads chapter packages in the background: the list of chapters in the file of extra
 * tempPath (written by the startup's pre-cache). Each chapter's package (bookId_num.zip) lands in
 * the chapter cache and is unpacked there, where the readers find the chapter. A chapter the
 * server won't give (a paid one not bought) is left out.
 */
public class DownloadServer extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on the main thread, so the network and file work goes to
        // BackgroundExecutor. START_NOT_STICKY means a killed service is not restarted with a null
        // intent, so intent is never null here.
        BackgroundExecutor.execute(new PackageDownloadTask(this, intent.getStringExtra("tempPath"), startId));
        return START_NOT_STICKY;
    }

    @SuppressWarnings("unchecked")
    void download(String tempPath, int startId) {
        List<BatchDownloadListResultInfo> chapters = (List<BatchDownloadListResultInfo>) FileUtils.readObjectFromFile(tempPath);
        // Deleted right after reading and before any download, so each list file is consumed once
        // even if every chapter then fails.
        new File(tempPath).delete();
        if (chapters != null) {
            for (BatchDownloadListResultInfo chapter : chapters) {
                // For book 123, chapter 5: the directory is root + CHAPTER_CACHE_DIR + "123/", the
                // file is "123_5.zip", and the URL is base + "book/123/package/5".
                String dir = AppUtils.getRootPath() + AppConstants.CHAPTER_CACHE_DIR + chapter.getBookId() + "/";
                String name = chapter.getBookId() + "_" + chapter.getChapterNum() + ".zip";
                try {
                    byte[] zip = new HttpRequester().fetchBytes(AppUtils.getBaseUrl() + "book/" + chapter.getBookId() + "/package/"
                            + chapter.getChapterNum(), null, false, 0);
                    new File(dir).mkdirs();
                    // try-with-resources closes the stream before unzipFile runs, so the archive
                    // is fully written when it is read. A failure in any step skips only this
                    // chapter.
                    try (OutputStream out = new FileOutputStream(dir + name)) {
                        out.write(zip);
                    }
                    FileUtils.unzipFile(dir + name, dir);
                } catch (Exception e) {
                    // not given or no network: the next start asks again
                }
            }
        }
        // Runs even when the list is null. stopSelf(startId) stops only if no later start came in,
        // so an earlier task finishing does not end a newer one still running.
        stopSelf(startId);
    }
}
