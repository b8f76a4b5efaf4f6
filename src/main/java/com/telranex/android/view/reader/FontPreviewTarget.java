/*
 * Glide target that, once a bitmap has loaded, sets it straight into the image view passed at
 * construction; only onResourceReady is overridden, so load failures keep SimpleTarget's default
 * behaviour.
 */
package com.telranex.android.view.reader;

import android.graphics.Bitmap;
import android.widget.ImageView;

class FontPreviewTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final BookSettingFontActivity activity;
    final ImageView imageView;

    FontPreviewTarget(BookSettingFontActivity iActivity, ImageView iImageView) {
        this.activity = iActivity;
        this.imageView = iImageView;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
        this.imageView.setImageBitmap(bitmap);
    }
}
