/*
 * When the keyboard's next action fires on the field this listener is attached to, it moves input
 * to the email field. The email label hides, the email edit box appears, takes focus with the
 * cursor at the end of its text, and the soft keyboard opens.
 */
package com.telranex.android.view.account;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telranex.android.common.utils.AppUtils;

class UserProfileEditorActionListener implements TextView.OnEditorActionListener {
    private final UserProfileActivity activity;

    UserProfileEditorActionListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            activity.emailText.setVisibility(View.GONE);
            activity.emailEdit.setVisibility(View.VISIBLE);
            activity.emailEdit.requestFocus();
            activity.emailEdit.setSelection(activity.emailEdit.getText().length());
            AppUtils.showSoftInput(activity, activity.emailEdit);
            // Returning true marks the action as handled; other actions return false and keep the
            // default behaviour.
            return true;
        }
        return false;
    }
}
