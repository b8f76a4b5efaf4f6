/*
 * One onClick serves both buttons, and the phone check runs first for both, so neither acts on a
 * malformed number. Get-code calls UserTaskManager.sendMessage with the purpose "reset". Submit
 * checks the code, then the length, then the characters, showing only the first failure. It then
 * sends phone, code and password to resetPassword, whose result goes to ResetPasswordCallback.
 */
package com.telranex.android.view.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.view.BaseActivity;

/**
 * Resets a forgotten password: the SMS code sent to the account's phone number proves the owner,
 * who then logs in with the new password.
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        phoneInput = (EditText) findViewById(R.id.reset_phone);
        codeInput = (EditText) findViewById(R.id.reset_code);
        passwordInput = (EditText) findViewById(R.id.reset_password);
        findViewById(R.id.reset_get_code).setOnClickListener(this);
        findViewById(R.id.reset_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = phoneInput.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces count toward the length and
        // go through the character check.
        String password = passwordInput.getText().toString();
        if (!phone.matches("1\\d{10}")) {
            AppUtils.showToast("请输入正确的手机号码", false);
        } else if (v.getId() == R.id.reset_get_code) {
            new UserTaskManager().sendMessage(new CodeRequestCallback(), this, phone, "reset", null);
        } else if (TextUtils.isEmpty(codeInput.getText())) {
            AppUtils.showToast("请输入验证码", false);
        } else if (password.length() < 6) {
            AppUtils.showToastRes(R.string.login_password_length, false);
        } else if (!AppUtils.isValidPassword(password)) {
            AppUtils.showToastRes(R.string.login_password_have_special_characters, false);
        } else {
            new UserTaskManager().resetPassword(new ResetPasswordCallback(this), this, phone,
                    codeInput.getText().toString().trim(), password);
        }
    }
}
