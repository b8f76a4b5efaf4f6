/*
 * Stand-in for the small executor library the app imports as z.ext.concurrent: runs work on a
 * background pool.
 */
package z.ext.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
