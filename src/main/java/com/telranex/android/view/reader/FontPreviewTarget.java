package com.telranex.android.view.reader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a loaded font preview bitmap in the given image view. The animation argument is unused.
 */
class FontPreviewTarget extends com.bumptech.glide.g.b.j<Bitmap> {
    final BookSettingFontActivity activity;
    final ImageView imageView;

    FontPreviewTarget(BookSettingFontActivity iActivity, ImageView iImageView) {
        this.activity = iActivity;
        this.imageView = iImageView;
    }

    @Override
    public void a(Bitmap bitmap, com.bumptech.glide.g.a.c_2<? super Bitmap> animation) {
        this.imageView.setImageBitmap(bitmap);
    }
}
