/*
 * Checks the phone entered, then either requests a code through UserTaskManager or submits phone
 * and code to AccountApi.bindPhone. BindCodeRequestCallback applies the code reply, and
 * BindPhoneResultCallback finishes the screen on success. After a sent code, onCodeSent starts a
 * Timer running CountdownTask once a second, and onCountdown updates or ends the countdown by
 * message code.
 */
package com.telranex.android.view.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.xiusebook.R;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.AccountApi;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.ResponseInfo;
import com.telranex.android.model.UserInfo;
import com.telranex.android.view.BaseActivity;

import java.util.Timer;

/**
 * Binds a phone number to the account: an SMS code goes to the number (the button counts down a
 * minute before it may ask again), and the code entered binds it. Leaving asks whether to give up.
 */
public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener {
    /** Seconds before another code may be asked for. */
    private static final int CODE_INTERVAL = 60;

    ResponseInfo responseInfo;
    boolean codeSent;
    EditText phoneInput;
    /**
     * Seconds left; set to CODE_INTERVAL in onCodeSent and shown by onCountdown in the button
     * text.
     */
    int countdown;
    final Handler handler = new CountdownHandler(this);
    private EditText codeInput;
    private Button codeButton;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_phone);
        phoneInput = (EditText) findViewById(R.id.bound_phone_input);
        codeInput = (EditText) findViewById(R.id.bound_phone_code);
        codeButton = (Button) findViewById(R.id.bound_phone_get_code);
        codeButton.setOnClickListener(this);
        findViewById(R.id.bound_phone_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = phoneInput.getText().toString().trim();
        // Needs exactly a 1 followed by ten digits: 12345678901 passes, 1234567890 fails. The
        // check runs before either button acts.
        if (!phone.matches("1\\d{10}")) {
            AppUtils.showToast("请输入正确的手机号码", false);
        } else if (v.getId() == R.id.bound_phone_get_code) {
            // Sends the phone with the purpose "bind"; BindCodeRequestCallback handles the reply.
            new UserTaskManager().sendMessage(new BindCodeRequestCallback(this), this, phone, "bind", null);
        } else if (TextUtils.isEmpty(codeInput.getText())) {
            AppUtils.showToast("请输入验证码", false);
        } else {
            // The code is trimmed here, while the emptiness check above looks at the untrimmed
            // text; a code of only spaces therefore goes out empty.
            new RequestBuilder().create(AccountApi.class).bindPhone(phone, codeInput.getText().toString().trim())
                    .enqueue(new BindPhoneResultCallback(this));
        }
    }

    /** The code is on its way: the button waits out the interval. */
    void onCodeSent() {
        setCodeButtonEnabled(false);
        countdown = CODE_INTERVAL;
        codeButton.setText(countdown + "秒后重新获取");
        timer = new Timer();
        // The first run comes after one second, then once a second, on the Timer's own background
        // thread.
        timer.schedule(new CountdownTask(this), 1000, 1000);
    }

    /** A tick of the countdown (1001), or its end (1002). */
    void onCountdown(int what) {
        if (what == 1001) {
            codeButton.setText(countdown + "秒后重新获取");
        } else {
            // Any code other than 1001, such as 1002, ends the countdown: the timer is cancelled
            // and the button gets its resource text back.
            timer.cancel();
            setCodeButtonEnabled(true);
        }
    }

    void setCodeButtonEnabled(boolean enabled) {
        codeButton.setEnabled(enabled);
        if (enabled) {
            codeButton.setText(R.string.bound_phone_get_code);
        }
    }

    /** The account as the server has it now, with the phone bound. */
    void saveUserInfo(UserInfo userInfo) {
        ApplicationData.instance.getUserManager().saveUserInfo(userInfo);
    }

    @Override
    public void onBackPressed() {
        DialogPushHelper.showExitConfirmDialog(this, "绑定手机号后可用它登录和找回密码，确定放弃绑定吗？", "放弃", "继续绑定",
                new BindExitCallback(this));
    }

    @Override
    protected void onDestroy() {
        // timer is null when no code was ever sent; cancelling stops further ticks once the screen
        // is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
