/*
 * Wires the three password fields to one shared PasswordFocusListener. It passes the same three
 * fields, in the order old, new, confirm, to the ChangePasswordClickListener on the submit button.
 * The activity keeps no state of its own.
 */
package com.telranex.android.view.account;

import android.os.Bundle;
import android.widget.EditText;

import com.android.xiusebook.R;
import com.telranex.android.view.BaseActivity;

/**
 * Changes the logged-in account's password: the old one, the new one and the new one again.
 */
public class ChangePasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        EditText oldField = (EditText) findViewById(R.id.change_password_old);
        EditText newField = (EditText) findViewById(R.id.change_password_new);
        EditText confirmField = (EditText) findViewById(R.id.change_password_confirm);
        // A single listener, built with this activity, serves the focus changes of all three
        // fields.
        PasswordFocusListener focusListener = new PasswordFocusListener(this);
        oldField.setOnFocusChangeListener(focusListener);
        newField.setOnFocusChangeListener(focusListener);
        confirmField.setOnFocusChangeListener(focusListener);
        findViewById(R.id.change_password_submit).setOnClickListener(
                new ChangePasswordClickListener(this, oldField, newField, confirmField));
    }
}
