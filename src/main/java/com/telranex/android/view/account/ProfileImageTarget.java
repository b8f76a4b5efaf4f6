/*
 * Glide target that sets the loaded bitmap on UserSpaceActivity's profile image view when
 * onResourceReady fires, instead of letting Glide drive an ImageView itself.
 */
package com.telranex.android.view.account;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class ProfileImageTarget extends SimpleTarget<Bitmap> {

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        activity.profileImageView.setImageBitmap(resource);
    }

    ProfileImageTarget(UserSpaceActivity activity) {
        this.activity = activity;
    }

    final UserSpaceActivity activity;
}
