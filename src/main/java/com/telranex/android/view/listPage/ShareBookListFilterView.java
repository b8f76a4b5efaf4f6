/*
 * Rebuilds the filter's option row from a ShareBookListFilter: one inflated TextView per option,
 * each with a FilterOptionClickListener.
 */
package com.telranex.android.view.listPage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.model.json.ShareBookListFilter;

/**
 * The options of the recommended books' filter, one tap each; the option in use stands out.
 */
public class ShareBookListFilterView extends LinearLayout {

    public ShareBookListFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ShareBookListFilter filter) {
        // The view's context must be the ShareBookListActivity itself; any other context makes
        // this cast throw ClassCastException.
        ShareBookListActivity activity = (ShareBookListActivity) getContext();
        // The old options are removed first, so calling setData again replaces the row instead of
        // adding to it.
        removeAllViews();
        for (ShareBookListFilter.Option option : filter.getOptions()) {
            TextView item = (TextView) View.inflate(activity, R.layout.booklist_filter_option, null);
            item.setText(option.getName());
            // An option starts selected when its parameter equals the current filter's, so the
            // option in use keeps its highlight across rebuilds; several options sharing that
            // parameter would all show selected.
            item.setSelected(option.getParam().equals(activity.currentFilter.getParam()));
            item.setOnClickListener(new FilterOptionClickListener(activity, option));
            addView(item);
        }
    }
}
