/*
 * Posts the book id and chapter number to chapter/canread, with no dialog and no error toast. A
 * reply with status 100 is passed on as it is. Any other status, or a failed request, is passed on
 * as null, so the callback reads null as "not known".
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.ChapterCanRead;

/**
 * Asks the server whether the account may still read a chapter (a borrowed book's, or one in a
 * free period); the callback gets the answer, or null when the server could not be asked.
 */
class CanReadTask extends ServerPostTask {

    CanReadTask(UserTaskManager manager, Activity activity, ApiService api, CallBackInterface callback, String bookId,
            int chapterNum) {
        super(manager, activity, api, null, false, true, false, callback, "chapter/canread", ChapterCanRead.class,
                "bookId", bookId, "chapterNum", String.valueOf(chapterNum));
    }

    @Override
    public void onPostResult(Object result) {
        super.onPostResult(((ChapterCanRead) result).getResponseInfo().getStatus() == 100 ? result : null);
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
        super.onPostResult(null);
    }
}
