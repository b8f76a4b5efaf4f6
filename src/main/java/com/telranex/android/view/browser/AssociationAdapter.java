/*
 * Lists the activity's associationTags as single-line text rows and marks the keyword in each tag
 * name through SearchResultAdapter.highlight. The adapter keeps no list of its own: count and
 * items are read from the activity on every call, so clearing or filling that list changes the
 * rows at the next refresh.
 */
package com.telranex.android.view.browser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telranex.android.view.customControls.TagListView;

/**
 * The suggestions under the search box, the typed word shown in red.
 */
class AssociationAdapter extends BaseAdapter {
    final SearchBookActiviy activity;
    /**
     * Starts empty, so rows show plain names until setKeyword is called.
     */
    String keyword = "";

    AssociationAdapter(SearchBookActiviy activity) {
        this.activity = activity;
    }

    void setKeyword(String keyword) {
        this.keyword = keyword;
        // Redraws every row so the new keyword is marked in the names.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return activity.associationTags.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.associationTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows come only from simple_list_item_1, whose root is a TextView, so the cast
        // holds.
        TextView view = convertView != null ? (TextView) convertView
                : (TextView) View.inflate(activity, android.R.layout.simple_list_item_1, null);
        view.setText(SearchResultAdapter.highlight(((TagListView.Tag) getItem(position)).getName(), keyword));
        return view;
    }
}
