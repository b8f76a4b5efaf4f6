/*
 * Serves UrlActionHandler's listener overload for notice links: login and recharge open their
 * screens from the given activity, and every other action goes to the regular handling with no
 * callback.
 */
package com.telranex.android.view.customControls;

import android.app.Activity;
import android.content.Intent;

import com.telranex.android.view.account.LoginActivity;
import com.telranex.android.view.account.RechargeMainActivity;
import com.telranex.android.view.browser.UrlActionHandler;

/**
 * The notice link's login and recharge actions open the login and recharge screens.
 */
class NoticeActionListener implements UrlActionHandler.OnUrlActionListener {
    /**
     * The activity that starts both screens.
     */
    final Activity activity;

    NoticeActionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartForLogin() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    public void onStartForRecharge() {
        activity.startActivity(new Intent(activity, RechargeMainActivity.class));
    }
}
