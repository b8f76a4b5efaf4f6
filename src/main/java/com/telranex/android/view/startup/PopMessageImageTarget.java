package com.telranex.android.view.startup;

import com.bumptech.glide.g.a.c_2;
import com.bumptech.glide.g.b.j;
import com.bumptech.glide.load.resource.b.b_2;

/**
 * Target for position 0 pictures. It keeps no reference to the loaded resource, and the outer
 * reference is never read.
 */
class PopMessageImageTarget extends j<b_2> {
    final PopMessageCallback outer;

    PopMessageImageTarget(PopMessageCallback outer) {
        this.outer = outer;
    }

    // 只预加载图片，不做显示
    @Override
    public void a(b_2 resource, c_2<? super b_2> glideAnimation) {
    }
}
