/*
 * Turns a SearchHotTips into tags, one per hot word and in the same order, each of type 1. A null
 * tips object or a null word list gives an empty list rather than null, so callers can loop over
 * the result directly.
 */
package com.telranex.android.common.account;

import com.telranex.android.model.json.SearchHotTips;
import com.telranex.android.view.customControls.TagListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the server's hot words into the search screen's tags (type 1, hot word).
 */
public final class TagConverter {

    private TagConverter() {
    }

    public static List<TagListView.Tag> toTags(SearchHotTips tips) {
        List<TagListView.Tag> tags = new ArrayList<TagListView.Tag>();
        if (tips != null && tips.getHotWords() != null) {
            for (String word : tips.getHotWords()) {
                tags.add(new TagListView.Tag(word, 1));
            }
        }
        return tags;
    }
}
