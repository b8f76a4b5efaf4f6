/*
 * Tapping a filter option highlights its view alone among its siblings and reloads the recommended
 * books under that option's parameter.
 */
package com.telranex.android.view.listPage;

import android.view.View;
import android.view.ViewGroup;

import com.telranex.android.model.json.ShareBookListFilter;

/**
 * A tap on a filter option: it stands out among the options and its books load.
 */
class FilterOptionClickListener implements View.OnClickListener {
    final ShareBookListActivity activity;
    final ShareBookListFilter.Option option;

    FilterOptionClickListener(ShareBookListActivity activity, ShareBookListFilter.Option option) {
        this.activity = activity;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        ViewGroup options = (ViewGroup) v.getParent();
        for (int i = 0; i < options.getChildCount(); i++) {
            // Selection is exclusive: every child of the option's parent is deselected except the
            // tapped view.
            options.getChildAt(i).setSelected(options.getChildAt(i) == v);
        }
        // The parameter must be stored before loadBookList, which builds its request from
        // requestParam rather than from the option it is given.
        activity.setRequestParam(option.getParam());
        activity.loadBookList(option);
    }
}
