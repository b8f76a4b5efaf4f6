package com.telranex.android.common.application;

import android.app.Application;
import android.content.Context;

import com.telranex.android.common.account.UserInfoStore;

/**
 * The Application: global state that the rest of the app reaches through its statics.
 */
public class ApplicationData extends Application {
    public static ApplicationData instance;
    public static ApplicationData globalContext;
    public static Context context;

    private UserInfoStore userManager;

    public static ApplicationData getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        globalContext = this;
        context = getApplicationContext();
        userManager = new UserInfoStore();
    }

    /** The account of the user on this device. */
    public UserInfoStore getUserManager() {
        return userManager;
    }
}
