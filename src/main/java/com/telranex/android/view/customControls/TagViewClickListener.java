/*
 * Holds one tag and its owning TagListView. On a tap it asks the owner for its current listener
 * and passes the tag, and does nothing when no listener is set.
 */
package com.telranex.android.view.customControls;

import android.view.View;

/**
 * A tap on one tag of a TagListView.
 */
class TagViewClickListener implements View.OnClickListener {
    final TagListView owner;
    final TagListView.Tag tag;

    TagViewClickListener(TagListView owner, TagListView.Tag tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        if (owner.getTagClickListener() != null) {
            owner.getTagClickListener().onTagClick(tag);
        }
    }
}
