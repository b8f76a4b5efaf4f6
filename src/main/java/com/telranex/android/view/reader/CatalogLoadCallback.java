/*
 * Holds the position the book was opened at (chapter number, chapter id and offset) until the
 * catalogue load finishes, then passes the chapter list and that position to
 * BookActivity.onCatalogLoaded.
 */
package com.telranex.android.view.reader;

import com.telranex.android.common.callback.DataCallback;
import com.telranex.android.model.ChapterInfo;

import java.util.List;

/**
 * The book's catalogue arrived: the reader opens the chapter the book was opened at.
 */
class CatalogLoadCallback implements DataCallback {
    final BookActivity activity;
    final int chapterNum;
    final String chapterId;
    final int offset;

    CatalogLoadCallback(BookActivity activity, int chapterNum, String chapterId, int offset) {
        this.activity = activity;
        this.chapterNum = chapterNum;
        this.chapterId = chapterId;
        this.offset = offset;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(Object result) {
        // The cast is unchecked, so the loader has to deliver a List of ChapterInfo; any other
        // result fails with ClassCastException here, not at the place that built it.
        activity.onCatalogLoaded((List<ChapterInfo>) result, chapterNum, chapterId, offset);
    }
}
