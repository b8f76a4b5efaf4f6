/*
 * Opens LoginActivity in the same way for login, bind and loginWithCallback, and keeps the
 * caller's callback in one static slot. The login screen later calls onLoggedIn, which takes the
 * callback out of the slot and answers it once.
 */
package com.telranex.android.common.account;

import android.app.Activity;
import android.content.Intent;

import com.telranex.android.model.CallBackInterface;
import com.telranex.android.view.account.LoginActivity;

/**
 * Leads the user through logging in or binding an account from anywhere in the app. It opens
 * the login screen with the action to run on success, and keeps the caller's callback until the
 * login screen reports the user logged in (onLoggedIn).
 */
public class LoginManager {
    /**
     * Static, so the callback outlives the LoginManager that stored it; a second openLogin before
     * onLoggedIn replaces the first callback, which is then never answered.
     */
    private static CallBackInterface pendingCallback;

    public void login(Activity activity, CallBackInterface callBack, String successAction) {
        openLogin(activity, callBack, successAction);
    }

    public void bind(Activity activity, CallBackInterface callBack, String successAction) {
        openLogin(activity, callBack, successAction);
    }

    public void loginWithCallback(Activity activity, CallBackInterface callBack, String successAction) {
        openLogin(activity, callBack, successAction);
    }

    private void openLogin(Activity activity, CallBackInterface callBack, String successAction) {
        pendingCallback = callBack;
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("successAction", successAction);
        activity.startActivity(intent);
    }

    /** Called by the login screen once the user has logged in: answers the waiting caller, once. */
    public static void onLoggedIn(Object result) {
        CallBackInterface callBack = pendingCallback;
        // The slot is cleared before the call, so a second onLoggedIn, or one made from inside the
        // callback, finds nothing to answer.
        pendingCallback = null;
        if (callBack != null) {
            callBack.callBack(result);
        }
    }
}
