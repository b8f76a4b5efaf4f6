package com.telranex.android.view.browser;

import com.telranex.android.model.json.result.SearchOperate;

/**
 * The overload taking an exception attaches nothing. The one taking the resource sets the banner
 * click listener. Both return false.
 */
class SearchOperateImageListener implements com.bumptech.glide.g.f_2<String, com.bumptech.glide.load.resource.b.b_2> {
    final SearchBookActiviy activity;
    final SearchOperate operate;

    SearchOperateImageListener(SearchBookActiviy activity, SearchOperate operate) {
        this.activity = activity;
        this.operate = operate;
    }

    @Override
    public boolean a(Exception e, String model,
            com.bumptech.glide.g.b.m<com.bumptech.glide.load.resource.b.b_2> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean a(com.bumptech.glide.load.resource.b.b_2 resource, String model,
            com.bumptech.glide.g.b.m<com.bumptech.glide.load.resource.b.b_2> target, boolean isFromMemoryCache,
            boolean isFirstResource) {
        // Each call installs a new listener, which restarts the 500 ms click guard.
        this.activity.operateImageView.setOnClickListener(new SearchOperateClickListener(this));
        return false;
    }
}
