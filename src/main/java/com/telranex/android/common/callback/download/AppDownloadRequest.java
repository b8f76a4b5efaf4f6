/*
 * Derives the cache file's path from the url each time it is asked, so setUrl has to come before
 * isDownloaded or getFile.
 */
package com.telranex.android.common.callback.download;

import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;

import java.io.File;

/**
 * A file the app downloads into its cache, by its URL: whether it is there already, and where.
 */
public class AppDownloadRequest {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDownloaded() {
        // Existence alone decides; the file's size and content are not looked at.
        return getFile().exists();
    }

    public File getFile() {
        return new File(AppUtils.getStoragePath() + AppConstants.CACHE_DIR + AppUtils.toFileName(url));
    }
}
