/*
 * Posts the book id, section number and section title to settings/save through ServerPostTask,
 * reading the answer as a plain BaseResult. The section number travels as a string, as every
 * parameter of these posts does.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.model.BaseResult;
import com.telranex.android.model.CallBackInterface;

/**
 * Keeps on the server where the user is in a book (section number and title).
 */
class SaveSettingsTask extends ServerPostTask {

    SaveSettingsTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, String bookId, String sectionNum, String sectionTitle, Activity target,
            CallBackInterface callback) {
        super(manager, activity, api, message, showProgress, onlyLogin, showError, callback, "settings/save", BaseResult.class,
                "bookId", bookId, "sectionNum", sectionNum, "sectionTitle", sectionTitle);
    }
}
