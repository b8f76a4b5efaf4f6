/*
 * Started by start(activity). Each start creates a UserTaskManager, calls startSync(true) and
 * fetchPushInfo, then stops itself at once.
 */
package com.telranex.android.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telranex.android.common.callback.UserTaskManager;

/**
 * The background sync after a login: uploads the client log, syncs the shelf with the new
 * account and fetches the server's push messages.
 */
public class Server extends Service {

    public static void start(Activity activity) {
        // A null activity makes start do nothing.
        if (activity != null) {
            activity.startService(new Intent(activity, Server.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UserTaskManager manager = new UserTaskManager();
        manager.startSync(true);
        manager.fetchPushInfo(getApplicationContext());
        // Runs as soon as both calls return on the main thread; the service does not wait for any
        // work they leave running, and fetchPushInfo gets the application context, which outlives
        // the service.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
