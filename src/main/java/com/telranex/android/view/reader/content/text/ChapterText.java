package com.telranex.android.view.reader.content.text;

import com.telranex.android.common.entity.BaseEntity;

public class ChapterText extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private String text = "";

    public ChapterText() {
    }

    /**
     * Keeps the content string as the text; BaseEntity keeps none of it.
     */
    public ChapterText(String bookContent) {
        super(bookContent);
        this.text = bookContent;
    }

    public String getText() {
        return this.text;
    }
}
