/*
 * Posts chapter id, title, content and price to form/submit through ServerPostTask and reads the
 * answer as a plain BaseResult. The price is sent as the caller's string, with no check or
 * conversion here.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.model.BaseResult;
import com.telranex.android.model.CallBackInterface;

/**
 * Sends a form about a chapter (title, content, price) to the server.
 */
class SubmitFormTask extends ServerPostTask {

    SubmitFormTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, String chapterId, String title, String content, String price,
            CallBackInterface callback) {
        super(manager, activity, api, message, showProgress, onlyLogin, showError, callback, "form/submit", BaseResult.class,
                "chapterId", chapterId, "title", title, "content", content, "price", price);
    }
}
