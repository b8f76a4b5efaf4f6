package com.telranex.android.common.application;

import android.app.Application;
import android.content.Context;

/**
 * The Application: global state that the rest of the app reaches through its statics.
 */
public class ApplicationData extends Application {
    public static ApplicationData instance;
    public static ApplicationData globalContext;
    public static Context context;

    public static ApplicationData getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        globalContext = this;
        context = getApplicationContext();
    }
}
