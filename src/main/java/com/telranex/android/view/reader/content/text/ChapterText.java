package com.telranex.android.view.reader.content.text;

import com.telranex.android.common.entity.BaseEntity;

public class ChapterText extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private String text = "";

    public ChapterText() {
    }

    /**
     * Hands the content string to BaseEntity; this class keeps no copy of it.
     */
    public ChapterText(String bookContent) {
        super(bookContent);
    }

    public String getText() {
        return this.text;
    }
}
