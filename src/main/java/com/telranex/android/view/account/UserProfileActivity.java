package com.telranex.android.view.account;

import com.telranex.android.view.BaseActivity;

/**
 * The user's profile. Its screen joins the app with its own area (the account screens); other screens already open it.
 */
public class UserProfileActivity extends BaseActivity {
}
