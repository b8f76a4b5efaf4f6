/*
 * Glide download target that saves the operate JSON under OPERATE_KEY only after the picture file
 * is ready, so a failed download leaves the stored JSON unchanged.
 */
package com.telranex.android.view.browser;

import com.telranex.android.common.utils.PrefUtils;

import java.io.File;

class SearchOperateImageTarget extends com.bumptech.glide.request.target.SimpleTarget<File> {
    final SearchOperateCallback owner;
    final String json;

    SearchOperateImageTarget(SearchOperateCallback owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void onResourceReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
        PrefUtils.putString(SearchBookActiviy.OPERATE_KEY, this.json);
    }
}
