/*
 * Focus listener holding a ChangePasswordActivity; its handler is empty, so focus changes trigger
 * nothing here.
 */
package com.telranex.android.view.account;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    PasswordFocusListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    final ChangePasswordActivity activity;
}
