/*
 * Runs a search when a tag in the hot-word tag list is tapped, after logging a hot-word statistics
 * event. The tag is passed to searchByTag unchanged.
 */
package com.telranex.android.view.browser;

import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.view.customControls.TagListView;

//热词角标点击
class HotwordTagClickListener implements TagListView.TagClickListener {
    final SearchBookActiviy activity;

    HotwordTagClickListener(SearchBookActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onTagClick(TagListView.Tag tag) {
        StatisticsUtils.onEvent("Search_Hotword");
        this.activity.searchByTag(tag);
    }
}
