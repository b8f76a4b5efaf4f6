/*
 * TextWatcher that ignores the before and during callbacks. After every edit it calls
 * UserProfileActivity.updateSaveState, so the save state follows each change.
 */
package com.telranex.android.view.account;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in the profile's nickname or email updates whether it can be saved.
 */
class ProfileTextWatcher implements TextWatcher {
    private final UserProfileActivity activity;

    ProfileTextWatcher(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs once per edit, whatever the new text is.
        activity.updateSaveState();
    }
}
