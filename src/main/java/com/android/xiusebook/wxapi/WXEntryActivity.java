package com.android.xiusebook.wxapi;

import android.os.Bundle;

import com.android.xiusebook.R;
import com.telranex.android.view.BaseActivity;

/**
 * The screen WeChat answers to after a share or a sign-in. It joins the app with the account
 * screens; the login task already checks for it.
 */
public class WXEntryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
    }
}
