/*
 * The Application subclass that holds the app's shared state. onCreate stores itself in instance
 * and globalContext and its application context in context, creates the UserInfoStore, and gives
 * the Umeng push agent its two handlers. Other classes reach the executor, the maps and the
 * managers through instance, so none of them can be used before onCreate has run. reset empties
 * the three maps and leaves the user, login, pay and share state alone.
 */
package com.telranex.android.common.application;

import android.app.Application;
import android.content.Context;

import com.telranex.android.common.account.LoginManager;
import com.telranex.android.common.account.PayManager;
import com.telranex.android.common.account.UserInfoStore;
import com.telranex.android.common.listener.ShareErrorListener;
import com.telranex.android.common.network.dns.MediaIpManager;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.UserInfo;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Application: global state that the rest of the app reaches through its statics. At start it
 * registers its handling of push messages with the push service.
 */
public class ApplicationData extends Application {
    public static ApplicationData instance;
    public static ApplicationData globalContext;
    public static Context context;

    /** Runs the app's background work. */
    public final ExecutorService executor = Executors.newCachedThreadPool();

    /** Callbacks handed to screens that can't take an object, under the key the screen is given. */
    public final Map<Long, CallBackInterface> callbackMap = new HashMap<>();
    /** Shelf books the server reported updated, by book id, until the reader opens them. */
    public final Map<String, BookInfo> updateBookInfo = new HashMap<>();
    /**
     * Keyed by string like updateBookInfo, and emptied with it in reset.
     */
    public final Map<String, Boolean> isUpdateList = new HashMap<>();

    /**
     * Not final because it is only created in onCreate, so getUserManager returns null before
     * then.
     */
    private UserInfoStore userManager;
    /**
     * Created along with the object itself, unlike userManager, so these exist even before
     * onCreate.
     */
    private final LoginManager loginManager = new LoginManager();
    private final PayManager payManager = new PayManager();
    private ShareErrorListener shareErrorListener;
    /**
     * Kept only in memory, so it is false again each time the process starts.
     */
    private boolean newUserDialogShown;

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
        // Set at start-up, so custom messages and clicks on custom-action notifications go to
        // PushMessageHandler and PushClickHandler from then on.
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setMessageHandler(new PushMessageHandler());
        pushAgent.setNotificationClickHandler(new PushClickHandler());
    }

    /** The account of the user on this device. */
    public UserInfoStore getUserManager() {
        return userManager;
    }

    public LoginManager getLoginManager() {
        return loginManager;
    }

    /** The QQ Wallet payment under way: its result callback and result texts. */
    public PayManager getPayManager() {
        return payManager;
    }

    /** The share panel opened last, which hears a failed share. */
    public ShareErrorListener getShareErrorListener() {
        return shareErrorListener;
    }

    public void setShareErrorListener(ShareErrorListener listener) {
        shareErrorListener = listener;
    }

    /** Whether the new-user dialog was shown in this run of the app. */
    public boolean isNewUserDialogShown() {
        return newUserDialogShown;
    }

    public void setNewUserDialogShown(boolean shown) {
        newUserDialogShown = shown;
    }

    /** Forgets what this run collected about books and callbacks (as after switching accounts). */
    public void reset() {
        // Clears the maps in place; the map objects stay the same, so references that other
        // classes hold still work.
        callbackMap.clear();
        updateBookInfo.clear();
        isUpdateList.clear();
    }

    public UserInfo getUserInfo() {
        // Asks the UserInfoStore on every call instead of keeping a copy here.
        return userManager.getUserInfo();
    }

    /** The media server found by HTTPDNS, through which media downloads go first. */
    public MediaIpManager getProxyManager() {
        return MediaIpManager.getInstance();
    }
}
