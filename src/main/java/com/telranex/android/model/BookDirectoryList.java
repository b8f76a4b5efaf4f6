/*
 * Extends BaseResult with a chapter list that starts empty; the getter hands out that live list.
 */
package com.telranex.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A book's chapter list as the server sends it.
 */
public class BookDirectoryList extends BaseResult {
    private List<ChapterInfo> chapterList = new ArrayList<>();

    public List<ChapterInfo> getChapterList() {
        return chapterList;
    }
}
