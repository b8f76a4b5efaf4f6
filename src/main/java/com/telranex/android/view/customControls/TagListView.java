package com.telranex.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of tags (search words) on the search screen.
 */
public class TagListView extends LinearLayout {

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A search word and the kind of search it was made in. */
    public static class Tag {
        private final String name;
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
