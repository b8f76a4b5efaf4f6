package com.telranex.android.view.account;

import android.os.Bundle;

import com.android.xiusebook.R;
import com.telranex.android.view.BaseActivity;

/**
 * The login screen. Its screen joins the app with its own area (the account screens); other screens already open it.
 */
public class LoginActivity extends BaseActivity {
    /** What opened the login, such as "unlogin_open_profile" from a push. */
    public static String fromAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }
}
