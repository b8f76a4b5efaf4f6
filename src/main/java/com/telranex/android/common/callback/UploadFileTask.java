/*
 * Sends the file at the bean's file path to its upload path through ApiService.upload. It parses
 * the returned text with Gson into a new FileUploadBean and passes that to the callback when there
 * is one.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.google.gson.Gson;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.json.FileUploadBean;

/**
 * Uploads a file to the server path the bean names; the callback gets the server's answer, read
 * into a FileUploadBean.
 */
class UploadFileTask extends BaseTask {
    final UserTaskManager manager;
    final FileUploadBean bean;
    final CallBackInterface callback;

    UploadFileTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, FileUploadBean bean, CallBackInterface callback) {
        super(activity, api, message, showProgress, onlyLogin, showError);
        this.manager = manager;
        this.bean = bean;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Exception {
        // Unlike ServerPostTask, there is no status check and no retry on an expired session here.
        return new Gson().fromJson(api.upload(bean.getUploadPath(), bean.getFilePath()), FileUploadBean.class);
    }

    @Override
    public void onPostResult(Object result) {
        if (callback != null) {
            callback.callBack(result);
        }
    }
}
