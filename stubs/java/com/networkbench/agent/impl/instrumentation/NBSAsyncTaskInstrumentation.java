/*
 * Stand-in for the NetworkBench monitoring agent, whose instrumentation calls remain in the app.
 * It records nothing: each member hands on to the plain call it wraps.
 */
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public final class NBSAsyncTaskInstrumentation {

    @SuppressWarnings("unchecked")
    public static AsyncTask execute(AsyncTask task, Object... params) {
        return task.execute(params);
    }

    @SuppressWarnings("unchecked")
    public static AsyncTask executeOnExecutor(AsyncTask task, Executor executor, Object... params) {
        return task.executeOnExecutor(executor, params);
    }
}
