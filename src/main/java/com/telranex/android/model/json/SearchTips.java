/*
 * Carries a list of TagListView.Tag items under searchLeno. With no setter or initializer, the
 * getter returns null until the field is filled from outside.
 */
package com.telranex.android.model.json;

import com.telranex.android.view.customControls.TagListView;

import java.util.List;

/**
 * The server's suggestions for what the user is typing.
 */
public class SearchTips {
    private List<TagListView.Tag> searchLeno;

    public List<TagListView.Tag> getSearchLeno() {
        return searchLeno;
    }
}
