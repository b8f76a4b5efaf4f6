package com.telranex.android.view.startup;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Target for position 0 pictures. It keeps no reference to the loaded resource, and the outer
 * reference is never read.
 */
class PopMessageImageTarget extends SimpleTarget<GlideDrawable> {
    final PopMessageCallback outer;

    PopMessageImageTarget(PopMessageCallback outer) {
        this.outer = outer;
    }

    // 只预加载图片，不做显示
    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
    }
}
