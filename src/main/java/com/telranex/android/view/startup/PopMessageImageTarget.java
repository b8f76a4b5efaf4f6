package com.telranex.android.view.startup;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Target for position 0 pictures. It keeps no reference to the loaded resource, and the callback
 * reference is never read.
 */
class PopMessageImageTarget extends SimpleTarget<GlideDrawable> {
    final PopMessageCallback callback;

    PopMessageImageTarget(PopMessageCallback callback) {
        this.callback = callback;
    }

    // 只预加载图片，不做显示
    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
    }
}
