/*
 * Base for requests that run in the background. execute shows a progress dialog if asked and
 * queues the task on the app's executor. run calls doInBackground, keeps the result or the
 * exception, and posts a TaskResultDelivery to the main looper, which calls deliver. deliver
 * closes the dialog and then calls onError or onPostResult, so subclasses always get their outcome
 * on the main thread.
 */
package com.telranex.android.common.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.utils.AppUtils;

/**
 * A request that runs off the main thread: doInBackground on the app's executor, then
 * onPostResult (or onError) on the main thread. With showProgress a progress dialog with the
 * message shows on the host activity meanwhile; with showError a failure shows as a toast.
 */
public abstract class BaseTask implements Runnable {
    protected final Activity activity;
    protected final ApiService api;
    private final String message;
    private final boolean showProgress;
    private final boolean showError;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog progress;
    private Object result;
    private Exception error;

    /**
     * onlyLogin is the callers' flag for requests that only a logged-in session may make; the
     * tasks check the session themselves (status 152), so it changes nothing here.
     */
    public BaseTask(Activity activity, ApiService api, String message, boolean showProgress, boolean onlyLogin,
            boolean showError) {
        this.activity = activity;
        this.api = api;
        this.message = message;
        this.showProgress = showProgress;
        this.showError = showError;
    }

    public abstract Object doInBackground() throws Exception;

    public abstract void onPostResult(Object result);

    /** A failure of doInBackground; shown as a toast when the task was made with showError. */
    public void onError(Exception e) {
        e.printStackTrace();
        if (showError) {
            AppUtils.showToast(e.getMessage() != null ? e.getMessage() : "网络异常，请稍后再试", false);
        }
    }

    public void execute() {
        if (showProgress && activity != null && !activity.isFinishing()) {
            // Indeterminate and not cancelable, so the user cannot close it; only deliver does.
            progress = ProgressDialog.show(activity, null, message, true, false);
        }
        ApplicationData.instance.executor.execute(this);
    }

    /**
     * Called on a background thread (as ensureLoggedIn does from inside another task), the request
     * runs at once in that thread, so the caller can rely on its outcome; on the main thread this
     * is execute.
     */
    public void launch() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            execute();
        } else {
            // Even when run here, the outcome is still posted, so onPostResult or onError comes
            // later on the main thread.
            run();
        }
    }

    /** Runs the request and hands its outcome to the main thread. */
    @Override
    public void run() {
        try {
            result = doInBackground();
        } catch (Exception e) {
            error = e;
        }
        // Posted after a failure too, so the dialog always closes and exactly one of onError or
        // onPostResult is called.
        mainHandler.post(new TaskResultDelivery(this));
    }

    void deliver() {
        // The dialog exists only if showProgress was set and the host was not finishing, so it may
        // be null here.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        if (error != null) {
            onError(error);
        } else {
            onPostResult(result);
        }
    }
}
