/*
 * A plain ListView subclass whose only addition is onLoadComplete, which redraws the visible rows.
 */
package com.telranex.android.view.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of search results; hidden until the first page comes.
 */
public class SearchResultListView extends ListView {

    public SearchResultListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A page came (or failed): the list shows what it has. */
    void onLoadComplete() {
        // Rebuilds the visible rows from the adapter, picking up items added to searchResult since
        // the last draw.
        invalidateViews();
    }
}
