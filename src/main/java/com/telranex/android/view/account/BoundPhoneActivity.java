package com.telranex.android.view.account;

import com.telranex.android.view.BaseActivity;

/**
 * Binds a phone number to the account. Its screen joins the app with its own area (the account screens); other screens already open it.
 */
public class BoundPhoneActivity extends BaseActivity {
}
