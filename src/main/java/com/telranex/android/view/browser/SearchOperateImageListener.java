/*
 * Glide request listener for the operate image that makes the image clickable only once its
 * drawable is ready. Both callbacks return false, so Glide still handles the target itself.
 */
package com.telranex.android.view.browser;

import com.telranex.android.model.json.result.SearchOperate;

class SearchOperateImageListener implements com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {
    final SearchBookActiviy activity;
    final SearchOperate operate;

    SearchOperateImageListener(SearchBookActiviy activity, SearchOperate operate) {
        this.activity = activity;
        this.operate = operate;
    }

    @Override
    public boolean onException(Exception e, String model,
            com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
        // A failed load attaches no click listener from here.
        return false;
    }

    @Override
    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model,
            com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache,
            boolean isFirstResource) {
        // The new click listener reads activity and operate through this object, so a tap follows
        // the link of the request that loaded this image.
        this.activity.operateImageView.setOnClickListener(new SearchOperateClickListener(this));
        return false;
    }
}
