/*
 * Does a plain GET whose reply is kept as a String, for callers that have no Activity. Nothing is
 * parsed, and there is no 152 renewal.
 */
package com.telranex.android.common.callback;

import com.telranex.android.model.CallBackInterface;

/**
 * Fetches a page of the server (a path or a full URL) with no screen involved; the callback gets
 * the reply as it is.
 */
class FetchWithoutActivityTask extends BaseTask {
    final UserTaskManager manager;
    final String url;
    final CallBackInterface callback;

    FetchWithoutActivityTask(UserTaskManager manager, ApiService api, boolean onlyLogin, boolean showError, String url,
            CallBackInterface callback) {
        // The base task gets a null activity, an empty message and no progress, since there is no
        // screen to show a dialog on.
        super(null, api, "", false, onlyLogin, showError);
        this.manager = manager;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Exception {
        // The url goes straight to api.get, whether it is a path or a full URL, and the reply is
        // returned unparsed.
        return api.get(url, String.class);
    }

    @Override
    public void onPostResult(Object result) {
        if (callback != null) {
            callback.callBack(result);
        }
    }
}
