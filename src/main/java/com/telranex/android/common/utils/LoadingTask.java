/*
 * Adapts BaseTask to two abstract methods: doInBackground forwards to runTask, and onPostResult
 * forwards its result to onTaskResult. The other BaseTask arguments are fixed here as null, false
 * and false.
 */
package com.telranex.android.common.utils;

import android.app.Activity;

import com.telranex.android.common.callback.BaseTask;

/**
 * A task of the app's own screens: runTask off the main thread, then onTaskResult on it; with
 * showProgress the message shows in a progress dialog meanwhile.
 */
public abstract class LoadingTask extends BaseTask {

    public LoadingTask(Activity activity, String message, boolean showProgress) {
        super(activity, null, message, showProgress, false, false);
    }

    /**
     * Exceptions are not caught here; they pass on to whatever in BaseTask calls doInBackground.
     */
    public abstract Object runTask() throws Exception;

    public abstract void onTaskResult(Object result);

    @Override
    public Object doInBackground() throws Exception {
        return runTask();
    }

    @Override
    public void onPostResult(Object result) {
        onTaskResult(result);
    }
}
