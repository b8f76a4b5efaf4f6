package com.telranex.android.view.account;

import android.graphics.Bitmap;

/**
 * Puts the loaded bitmap straight into the activity's profile image view.
 */
class ProfileImageTarget extends com.bumptech.glide.g.b.j<Bitmap> {

    @Override
    public void a(Bitmap resource, com.bumptech.glide.g.a.c_2<? super Bitmap> p3) {
        activity.profileImageView.setImageBitmap(resource);
    }

    ProfileImageTarget(UserSpaceActivity activity) {
        this.activity = activity;
    }

    final UserSpaceActivity activity;
}
