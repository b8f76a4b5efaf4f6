/*
 * Login prompt with four buttons, each passing a flow name to DialogPushHelper.launchLoginFlow.
 * The three platform buttons send "tecent_qq", "tecent_wx" and "sina_weibo", and the phone button
 * sends "login".
 */
package com.telranex.android.view.account;

import android.os.Bundle;
import android.view.View;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.view.BaseActivity;

/**
 * The prompt to log in, for what a visitor may not do: logging in through QQ, WeChat, Weibo or a
 * phone number closes it once done.
 */
public class LoginTipActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_tip);
        findViewById(R.id.login_tip_qq).setOnClickListener(this);
        findViewById(R.id.login_tip_wechat).setOnClickListener(this);
        findViewById(R.id.login_tip_weibo).setOnClickListener(this);
        findViewById(R.id.login_tip_phone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_tip_qq) {
            DialogPushHelper.launchLoginFlow(this, "tecent_qq");
        } else if (id == R.id.login_tip_wechat) {
            DialogPushHelper.launchLoginFlow(this, "tecent_wx");
        } else if (id == R.id.login_tip_weibo) {
            DialogPushHelper.launchLoginFlow(this, "sina_weibo");
        } else {
            DialogPushHelper.launchLoginFlow(this, "login");
        }
    }
}
