package com.telranex.android.view.browser;

import com.telranex.android.common.utils.PrefUtils;

import java.io.File;

class SearchOperateImageTarget extends com.bumptech.glide.g.b.j<File> {
    final SearchOperateCallback owner;
    final String json;

    SearchOperateImageTarget(SearchOperateCallback owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void a(File resource, com.bumptech.glide.g.a.c_2<? super File> glideAnimation) {
        // The key ends in a space, and any reader must use the identical string.
        PrefUtils.putString("search.operate ", this.json);
    }
}
