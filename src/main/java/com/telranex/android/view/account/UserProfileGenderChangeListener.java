/*
 * Keeps the edited profile's gender in step with the radio group: the male id stores "M", the
 * female id stores "F", and any other id changes nothing but still refreshes the save state.
 */
package com.telranex.android.view.account;

import android.widget.RadioGroup;

import com.android.xiusebook.R;

class UserProfileGenderChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final UserProfileActivity activity;

    UserProfileGenderChangeListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.user_profile_sex_male) {
            activity.maleRadio.setChecked(true);
            activity.editedProfile.setGender("M");
        } else if (checkedId == R.id.user_profile_sex_female) {
            activity.femaleRadio.setChecked(true);
            activity.editedProfile.setGender("F");
        }
        activity.updateSaveState();
    }
}
