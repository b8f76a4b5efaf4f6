/*
 * Validates the password in three steps, each with its own message: empty, shorter than six, then
 * AppUtils.isValidPassword. A valid password is sent with the phone and code extras to
 * UserTaskManager.setPassword, whose result goes to SetPasswordCallback. The back key never closes
 * the screen by itself; it opens a confirm dialog and leaves the outcome to
 * RegisterAbandonCallback.
 */
package com.telranex.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.view.BaseActivity;

/**
 * The last step of registering (extras phone and code, from RegisterActivity): the password
 * chosen makes the account, which is logged in. Leaving asks whether to give up.
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        passwordInput = (EditText) findViewById(R.id.set_password_input);
        findViewById(R.id.set_password_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String password = passwordInput.getText().toString();
        // Empty is checked before length so it gets its own message. The password is not trimmed.
        if (password.length() == 0) {
            AppUtils.showToastRes(R.string.login_password_null, false);
        } else if (password.length() < 6) {
            AppUtils.showToastRes(R.string.login_password_length, false);
        } else if (!AppUtils.isValidPassword(password)) {
            AppUtils.showToastRes(R.string.login_password_have_special_characters, false);
        } else {
            // The extras are read at click time, and a missing one is passed on as null.
            new UserTaskManager().setPassword(new SetPasswordCallback(this), this, getIntent().getStringExtra("phone"),
                    getIntent().getStringExtra("code"), password);
        }
    }

    @Override
    public void onBackPressed() {
        DialogPushHelper.showExitConfirmDialog(this, "还差一步就注册成功了，确定放弃吗？", "放弃注册", "继续注册",
                new RegisterAbandonCallback(this));
    }
}
