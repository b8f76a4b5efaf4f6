/*
 * Login screen. onCreate records fromAction, wires the login, register and forgot-password
 * buttons, and registers on the EventBus; when successAction names a sign-in platform, it starts
 * RegisterActivity at once with that platform as "platform". A login click trims the account,
 * checks both fields, and calls UserTaskManager.login with a PendingLoginCallback. That callback
 * calls onLoggedIn on success or offers an account switch. onLoggedIn and the "event_login_closs"
 * event hand the user to LoginManager and finish; onDestroy unregisters from the bus.
 */
package com.telranex.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.xiusebook.R;
import com.telranex.android.common.account.LoginManager;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.RegisterLoginInfo;
import com.telranex.android.view.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The login screen: account (phone) and password, with the ways on to registering, quick login
 * through QQ, WeChat or Weibo (on the register screen) and resetting a forgotten password. Opened
 * by LoginManager (extra successAction), it answers the waiting caller once the user is logged in;
 * a sign-in platform as successAction goes straight on to that platform.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /** What opened the login, such as "unlogin_open_profile" from a push. */
    public static String fromAction;

    EditText accountInput;
    EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // fromAction is static, so it holds the value from the most recently created login screen;
        // a missing extra sets it to null.
        fromAction = getIntent().getStringExtra("unlogin_open_profile");
        accountInput = (EditText) findViewById(R.id.login_account);
        passwordInput = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_forget).setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so events reach this screen for its whole
        // life, including while RegisterActivity is on top.
        EventBus.getDefault().register(this);
        String successAction = getIntent().getStringExtra("successAction");
        // The constant comes first in each equals, so a missing extra just fails the test; the
        // three values are the ones LoginTipActivity sends.
        if ("tecent_qq".equals(successAction) || "tecent_wx".equals(successAction) || "sina_weibo".equals(successAction)) {
            startActivity(new Intent(this, RegisterActivity.class).putExtra("platform", successAction));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_button) {
            // The account is trimmed but the password is not, so spaces in a password count.
            login(accountInput.getText().toString().trim(), passwordInput.getText().toString());
        } else if (id == R.id.login_register) {
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (id == R.id.login_forget) {
            startActivity(new Intent(this, ResetPasswordActivity.class));
        }
    }

    /** Logs in with the account and password; an empty one is refused here. */
    void login(String account, String password) {
        // The account is checked first, so when both fields are empty only the account message is
        // shown.
        if (TextUtils.isEmpty(account)) {
            AppUtils.showToastRes(R.string.login_account_null, false);
        } else if (TextUtils.isEmpty(password)) {
            AppUtils.showToastRes(R.string.login_password_null, false);
        } else {
            // The account and password go with the callback so that a confirmed account switch can
            // repeat exactly this login.
            new UserTaskManager().login(this, account, password, "login", new PendingLoginCallback(this, account, password));
        }
    }

    /** The user is logged in: the waiting caller (or, with none, the home screen) hears of it. */
    void onLoggedIn(RegisterLoginInfo info) {
        // On the LoginManager path no toast is shown and neither refresh event is posted from
        // here.
        if (getIntent().hasExtra("successAction")) {
            LoginManager.onLoggedIn(info);
        } else {
            AppUtils.showToast("登录成功", true);
            EventBus.getDefault().post("event_td_main_refresh");
            EventBus.getDefault().post("event_reset_user_info_data");
        }
        finish();
    }

    /** Registering or a quick login on the register screen has logged the user in. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Unlike onLoggedIn, this path calls LoginManager.onLoggedIn without checking
        // successAction, using the user info stored in ApplicationData.
        if ("event_login_closs".equals(event)) {
            LoginManager.onLoggedIn(ApplicationData.instance.getUserInfo());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a finished screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
