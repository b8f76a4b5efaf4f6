package com.telranex.android.view.account;

import android.os.Bundle;

import com.android.xiusebook.R;
import com.telranex.android.view.BaseActivity;

/**
 * The prompt to log in. Its screen joins the app with its own area (the account screens); other screens already open it.
 */
public class LoginTipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_tip);
    }
}
