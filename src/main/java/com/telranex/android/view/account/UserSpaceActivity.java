package com.telranex.android.view.account;

import com.telranex.android.view.BaseActivity;

/**
 * The user's space. Its screen joins the app with its own area (the personal centre); other screens already open it.
 */
public class UserSpaceActivity extends BaseActivity {
}
