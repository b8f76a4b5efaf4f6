package com.telranex.android.common.application;

import android.app.Application;
import android.content.Context;

import com.telranex.android.common.account.UserInfoStore;
import com.telranex.android.common.network.dns.MediaIpManager;
import com.telranex.android.model.UserInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Application: global state that the rest of the app reaches through its statics.
 */
public class ApplicationData extends Application {
    public static ApplicationData instance;
    public static ApplicationData globalContext;
    public static Context context;

    /** Runs the app's background work. */
    public final ExecutorService executor = Executors.newCachedThreadPool();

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

    public UserInfo getUserInfo() {
        return userManager.getUserInfo();
    }

    /** The media server found by HTTPDNS, through which media downloads go first. */
    public MediaIpManager getProxyManager() {
        return MediaIpManager.getInstance();
    }
}
