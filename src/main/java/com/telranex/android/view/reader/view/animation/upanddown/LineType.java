/*
 * Names for the line kinds, where a Line's type is its index into TYPES.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

/**
 * The kinds of line a chapter layout makes, indexed by Line.type; the list's row types.
 */
class LineType {
    /**
     * Order matters: inserting an entry would shift the name of every later type.
     */
    static final String[] TYPES = {"continuation", "cover", "title", "paragraph", "end", "divider", "order",
            "footnote", "nonet"};
}
