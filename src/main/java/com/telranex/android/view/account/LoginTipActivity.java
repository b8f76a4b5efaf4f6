package com.telranex.android.view.account;

import com.telranex.android.view.BaseActivity;

/**
 * The prompt to log in. Its screen joins the app with its own area (the account screens); other screens already open it.
 */
public class LoginTipActivity extends BaseActivity {
}
