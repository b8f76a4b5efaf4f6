/*
 * Posts each callback Runnable to a Handler on the main Looper, so callbacks run one after
 * another, after the main thread's current work.
 */
package com.telranex.android.common.callback.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs the callbacks of the JSON API's requests on the main thread, where the screens they touch
 * live (Retrofit does so by itself only where it recognises the device's VM).
 */
class MainThreadCallbackExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
