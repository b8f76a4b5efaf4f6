/*
 * Stand-in for the small executor library the app imports as z.ext.concurrent: runs work on the
 * main thread through a Handler.
 */
package z.ext.concurrent;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadExecutor {

    public static void execute(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
