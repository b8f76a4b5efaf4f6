package com.telranex.android.view.account;

import com.telranex.android.view.BaseActivity;

/**
 * Recharges coins. Its screen joins the app with its own area (the personal centre); other screens already open it.
 */
public class RechargeMainActivity extends BaseActivity {
}
