/*
 * Builds one TextView per tag inside this LinearLayout and gives each view its own
 * TagViewClickListener. That listener routes taps back to the listener stored here. Calling
 * setTags again rebuilds the row from scratch.
 */
package com.telranex.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tags (search words) on the search screen; a tap on one goes to the listener.
 */
public class TagListView extends LinearLayout {
    private TagClickListener tagClickListener;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(TagClickListener listener) {
        tagClickListener = listener;
    }

    /**
     * Package-private so TagViewClickListener can read the listener at tap time; a listener set
     * after setTags still receives taps.
     */
    TagClickListener getTagClickListener() {
        return tagClickListener;
    }

    public void setTags(List<Tag> tags) {
        // Old tag views are removed first so repeated calls don't pile up; an empty list leaves
        // the row empty.
        removeAllViews();
        for (Tag tag : tags) {
            TextView view = new TextView(getContext());
            view.setText(tag.getName());
            // These padding values are raw pixels, not dp.
            view.setPadding(12, 8, 12, 8);
            view.setOnClickListener(new TagViewClickListener(this, tag));
            addView(view);
        }
    }

    /** Told which tag was tapped. */
    public interface TagClickListener {
        void onTagClick(Tag tag);
    }

    /** A search word and the kind of search it was made in. */
    public static class Tag {
        private final String name;
        /**
         * Stored for the listener's use; nothing in this class reads it.
         */
        private final int type;

        public Tag(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}
