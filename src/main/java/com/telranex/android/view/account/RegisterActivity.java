/*
 * Handles the phone and SMS-code steps of registering, and starts the platform logins. The
 * get-code button validates the number and calls UserTaskManager.checkPhone, whose answer reaches
 * RegisterPhoneCheckCallback; that callback may call continueRegister to send the code. The next
 * button passes phone and code on to SetPasswordActivity without checking the code here. The
 * activity is registered on EventBus from onCreate to onDestroy, so a string event can close it.
 */
package com.telranex.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.xiusebook.R;
import com.android.xiusebook.wxapi.WXEntryActivity;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.RegisterLoginInfo;
import com.telranex.android.view.BaseActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers a phone number: a number that has an account already is offered the login screen;
 * a free one gets an SMS code, and with it the password is set next (SetPasswordActivity). The
 * screen also logs in quickly through QQ, WeChat or Weibo (extra platform: at once).
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    RegisterLoginInfo registerLoginInfo;
    EditText phoneInput;
    EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        phoneInput = (EditText) findViewById(R.id.register_phone);
        codeInput = (EditText) findViewById(R.id.register_code);
        findViewById(R.id.register_get_code).setOnClickListener(this);
        findViewById(R.id.register_next).setOnClickListener(this);
        findViewById(R.id.register_qq).setOnClickListener(this);
        findViewById(R.id.register_wechat).setOnClickListener(this);
        findViewById(R.id.register_weibo).setOnClickListener(this);
        EventBus.getDefault().register(this);
        // An intent carrying a platform extra starts that platform's login at once, using the same
        // strings as the buttons. An unknown value does nothing in thirdPartyLogin.
        String platform = getIntent().getStringExtra("platform");
        if (platform != null) {
            thirdPartyLogin(platform);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String phone = phoneInput.getText().toString().trim();
        if (id == R.id.register_get_code) {
            // Accepts exactly 11 digits starting with 1, for example 12345678901. Outer whitespace
            // is trimmed first, but a country prefix or inner spaces fail the match.
            if (!phone.matches("1\\d{10}")) {
                AppUtils.showToast("请输入正确的手机号码", false);
            } else {
                new UserTaskManager().checkPhone(new RegisterPhoneCheckCallback(this), this, phone);
            }
        } else if (id == R.id.register_next) {
            String code = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                AppUtils.showToast("请输入验证码", false);
            } else {
                // The phone goes on as currently typed, without the pattern check that the
                // get-code branch applies.
                startActivity(new Intent(this, SetPasswordActivity.class).putExtra("phone", phone).putExtra("code", code));
            }
        } else if (id == R.id.register_qq) {
            thirdPartyLogin("tecent_qq");
        } else if (id == R.id.register_wechat) {
            thirdPartyLogin("tecent_wx");
        } else if (id == R.id.register_weibo) {
            thirdPartyLogin("sina_weibo");
        }
    }

    /** The number has no account yet: its SMS code is sent. */
    void continueRegister() {
        // The field is read again rather than reusing the checked number, so an edit made while
        // checkPhone ran is the number that gets the code.
        new UserTaskManager().sendMessage(new CodeRequestCallback(), this, phoneInput.getText().toString().trim(), "register", null);
    }

    /** Logs in through the platform ("tecent_qq", "tecent_wx" or "sina_weibo"). */
    void thirdPartyLogin(String platform) {
        // Putting the constant first makes a null platform fall through every branch and do
        // nothing.
        if ("tecent_qq".equals(platform)) {
            // QQ and Weibo go through UMShareAPI with ThirdPartyAuthListener, which logs into the
            // app's server. WeChat uses WXEntryActivity.sendAuth with its own callback.
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ,
                    new ThirdPartyAuthListener(this, new RegisterQqLoginCallback(this)));
        } else if ("tecent_wx".equals(platform)) {
            WXEntryActivity.sendAuth(this, new RegisterWechatLoginCallback(this));
        } else if ("sina_weibo".equals(platform)) {
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA,
                    new ThirdPartyAuthListener(this, new RegisterWeiboLoginCallback(this)));
        }
    }

    /** Setting the password has finished the registration. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Any other string posted on the bus is ignored.
        if ("event_register_closs".equals(event)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super keeps the bus from delivering events to a finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
