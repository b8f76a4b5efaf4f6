/*
 * On a click, reads and trims the search box, then either shows the empty-search toast or starts a
 * search from a new tag.
 */
package com.telranex.android.view.browser;

import android.text.TextUtils;
import android.view.View;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.view.customControls.TagListView;

/**
 * The search button: an empty box asks for a word, else the word is searched.
 */
class SearchButtonListener implements View.OnClickListener {
    final SearchBookActiviy activity;

    SearchButtonListener(SearchBookActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Because of the trim, input of only spaces, such as "   ", counts as empty.
        String keyword = activity.searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            AppUtils.showToastRes(R.string.search_empty, false);
        } else {
            // Built like the tag in showTips, with 0 as its second argument.
            activity.searchByTag(new TagListView.Tag(keyword, 0));
        }
    }
}
