/*
 * A ServerPostTask that posts a chapter purchase to the given path with the given parameters,
 * reads the reply as BaseResult, and labels its progress dialog with a buying message.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.BaseResult;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.view.reader.BookActivity;

/**
 * Buys chapters of a book with the account's coins (the server takes the price from the balance
 * and refuses when it falls short). A refusal shows its message. The callback gets the server's
 * answer; without one, the reader loads the chapter again once it is bought.
 */
class BuyChapterTask extends ServerPostTask {

    BuyChapterTask(UserTaskManager manager, Activity activity, ApiService api, boolean showProgress, boolean showError,
            CallBackInterface callback, String path, String... params) {
        super(manager, activity, api, "购买中...", showProgress, true, showError, callback, path, BaseResult.class, params);
    }

    @Override
    public void onPostResult(Object result) {
        BaseResult answer = (BaseResult) result;
        // Any status but 100 shows the server's message. The reader reloads only on status 100,
        // and only when no callback was given and the host is a BookActivity that is not
        // finishing.
        if (answer.getResponseInfo().getStatus() != 100) {
            AppUtils.showToast(answer.getResponseInfo().getMessage(), false);
        } else if (callback == null && activity instanceof BookActivity && !activity.isFinishing()) {
            ((BookActivity) activity).onChapterBought();
        }
        // Passed on to ServerPostTask in every case, refusals included.
        super.onPostResult(result);
    }
}
