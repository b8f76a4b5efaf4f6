/*
 * Pairs a chapter with its text, so a parsed server reply and a chapter built from the cache
 * arrive in the same shape.
 */
package com.telranex.android.model;

/**
 * A chapter as the server sends it: the chapter and, when it may be read, its text.
 */
public class ChapterContentInfo extends BaseResult {
    private ChapterInfo chapterInfo;
    private String content;

    /** A chapter read from the chapter cache. */
    public ChapterContentInfo(ChapterInfo chapterInfo, String content) {
        this.chapterInfo = chapterInfo;
        this.content = content;
        // Status 100 is the success code, so a chapter built from the cache carries the same
        // status as a good server reply.
        getResponseInfo().setStatus(100);
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public String getContent() {
        return content;
    }
}
