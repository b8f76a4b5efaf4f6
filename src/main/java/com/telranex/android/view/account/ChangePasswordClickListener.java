/*
 * Validates the three password fields of ChangePasswordActivity on click. Only when every check
 * passes does it hand the old, new and confirmation values to UserTaskManager.changePassword. Each
 * failed check shows one toast and stops. The checks run in a fixed order, so the first failing
 * rule decides the message: an empty field, a blank confirmation, a length under six, then the
 * character rule from AppUtils.isValidPassword.
 */
package com.telranex.android.view.account;

import android.view.View;
import android.widget.EditText;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.AppUtils;

@NBSInstrumented

class ChangePasswordClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        String oldPassword = oldPasswordField.getText().toString();
        String newPassword = newPasswordField.getText().toString();
        String passwordConfirm = confirmPasswordField.getText().toString();
        // This catches fields of length 0. A field holding only spaces has a length above 0 and
        // gets past this test.
        if (oldPassword == null || oldPassword.length() == 0 || newPassword == null || newPassword.length() == 0 ||
        		passwordConfirm == null || passwordConfirm.length() == 0) {
            AppUtils.showToast(activity.getString(R.string.modify_password_null), true);
        } else {
        	// The trim applies to the confirmation alone; for example, a confirmation of three
        	// spaces lands here.
        	if (passwordConfirm.trim().length() == 0) {
            	AppUtils.showToast(activity.getString(R.string.login_password_have_space), true);
            } else if (newPassword.length() < 6 || passwordConfirm.length() < 6) {
                AppUtils.showToast(activity.getString(R.string.login_password_length), true);
            } else if (!AppUtils.isValidPassword(passwordConfirm)) {
                AppUtils.showToast(activity.getString(R.string.login_password_have_special_characters), true);
            } else {
            	// Nothing is trimmed or rechecked after this point; all three strings go to the
            	// request exactly as typed.
            	new UserTaskManager().changePassword(activity, oldPassword, newPassword, passwordConfirm);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    ChangePasswordClickListener(ChangePasswordActivity activity, EditText oldPasswordField,
                                EditText newPasswordField, EditText confirmPasswordField) {
        this.activity = activity;
        this.oldPasswordField = oldPasswordField;
        this.newPasswordField = newPasswordField;
        this.confirmPasswordField = confirmPasswordField;
    }

    final ChangePasswordActivity activity;
    final EditText oldPasswordField;
    final EditText newPasswordField;
    final EditText confirmPasswordField;
}
