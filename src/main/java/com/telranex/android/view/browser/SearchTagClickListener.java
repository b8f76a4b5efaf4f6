/*
 * Runs a search when a tag in the bound tag list is tapped, logging the Search_History event
 * first. The tag is passed to searchByTag as given.
 */
package com.telranex.android.view.browser;

import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.view.customControls.TagListView;

//角标点击
class SearchTagClickListener implements TagListView.TagClickListener {
    final SearchBookActiviy activity;

    SearchTagClickListener(SearchBookActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onTagClick(TagListView.Tag tag) {
        StatisticsUtils.onEvent("Search_History");
        this.activity.searchByTag(tag);
    }
}
