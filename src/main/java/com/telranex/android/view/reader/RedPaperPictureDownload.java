/*
 * Runs on a background executor and fetches the sealed picture first, then the open picture.
 */
package com.telranex.android.view.reader;

import com.telranex.android.common.callback.download.AppDownloadRequest;
import com.telranex.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.ChapterCacheUtils;

/**
 * Fetches the red packet's sealed and open pictures into the download cache, where the red packet
 * dialog looks for them.
 */
class RedPaperPictureDownload implements Runnable {
    final RedPaperBitmapModel model;

    RedPaperPictureDownload(RedPaperBitmapModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        // Each URL gets its own AppDownloadRequest, used only to learn whether the file is already
        // downloaded and which file name it maps to, so a picture already on disk is not fetched
        // again.
        for (String url : new String[] {model.getSealPic(), model.getOpenPic()}) {
            AppDownloadRequest request = new AppDownloadRequest();
            request.setUrl(url);
            try {
                // A null URL is skipped. A failure is printed and the loop goes on, so a failure
                // on one picture still lets the other be tried.
                if (url != null && !request.isDownloaded()) {
                    ChapterCacheUtils.downloadFile(url, AppConstants.CACHE_DIR, request.getFile().getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
