/*
 * Fills UserProfileActivity from the profile the server returns. It keeps the reply as the
 * original profile and a clone as the edited one, loads the avatar with Glide, and copies the
 * nickname, email, birthday and gender into the views. Empty fields are set to defaults on both
 * copies instead, so the two start equal. It ends with updateSaveState, and a missing profile or
 * an error calls showLoadResult with 0 instead of 1.
 */
package com.telranex.android.view.account;

import android.text.TextUtils;

import com.android.xiusebook.R;
import com.bumptech.glide.Glide;
import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.UserProfileData;

import retrofit2.Response;

class UserProfileCallback extends RetrofitCallback<UserProfileData> {
    private final UserProfileActivity activity;

    UserProfileCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<UserProfileData> result) {
        if (result.getData() != null) {
            UserProfileActivity.showLoadResult(activity, 1);

            activity.originalProfile = result.getData();
            // Later edits from the listeners go to editedProfile, while originalProfile keeps the
            // reply as loaded.
            activity.editedProfile = activity.originalProfile.clone();

            String headurl = result.getData().getUserImage();
            // The default head image shows while the image loads.
            Glide.with(activity).load(headurl).dontAnimate().placeholder(R.drawable.user_info_default_head)
                    .into(activity.headImageView);

            String nickName = result.getData().getNickName();
            if (!TextUtils.isEmpty(nickName)) {
                activity.nickNameEdit.setText(nickName);
                activity.nickNameText.setText(nickName);
            } else {
                // Null or empty values become "" on both profiles, and the views keep whatever
                // text they had.
                activity.editedProfile.setNickName("");
                activity.originalProfile.setNickName("");
            }
            String email = result.getData().getEmail();
            if (!TextUtils.isEmpty(email)) {
                activity.emailEdit.setText(email);
                activity.emailText.setText(email);
            } else {
                activity.editedProfile.setEmail("");
                activity.originalProfile.setEmail("");
            }
            String birthday = result.getData().getBirthday();
            if (!TextUtils.isEmpty(birthday)) {
                activity.birthdayText.setText(birthday);
            } else {
                activity.editedProfile.setBirthday("");
                activity.originalProfile.setBirthday("");
            }
            // Any gender other than "M" or "F", null included, defaults to "M" on both profiles
            // without checking either radio button.
            String sex = result.getData().getGender();
            if ("M".equals(sex)) {
                activity.maleRadio.setChecked(true);
            } else if ("F".equals(sex)) {
                activity.femaleRadio.setChecked(true);
            } else {
                activity.editedProfile.setGender("M");
                activity.originalProfile.setGender("M");
            }
            // Called once every field is set, so the save state reflects the fully loaded profile.
            activity.updateSaveState();
        } else {
            UserProfileActivity.showLoadResult(activity, 0);
        }
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<UserProfileData>> response) {
        UserProfileActivity.showLoadResult(activity, 0);
    }
}
