package com.telranex.android.common.callback;

import com.telranex.android.common.utils.AppUtils;

/**
 * The app's requests to its server, made one after the other through a shared HttpRequester.
 */
public class ApiService {
    private final HttpRequester requester = new HttpRequester();

    /** Uploads the client's request log file. */
    public void uploadClientLog(String logFile) throws Exception {
        requester.upload(AppUtils.getBaseUrl() + "log/upload", logFile);
    }
}
