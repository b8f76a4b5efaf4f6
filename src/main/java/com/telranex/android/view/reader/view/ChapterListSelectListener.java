/*
 * Turns a chapter picked in the catalogue dialog into a load request on the reader activity, using
 * the chapter's number and id.
 */
package com.telranex.android.view.reader.view;

import com.telranex.android.model.ChapterInfo;
import com.telranex.android.view.reader.view.chapter.ChapterListDialog;

/**
 * A chapter picked in the catalogue opens at its first page.
 */
class ChapterListSelectListener implements ChapterListDialog.OnChapterSelectListener {
    final BookDialogManager manager;

    ChapterListSelectListener(BookDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onChapterSelected(ChapterInfo chapter) {
        // Offset 0 puts the reading position at the start of the chapter.
        manager.activity.loadChapter(chapter.getChapterNum(), chapter.getChapterId(), 0, true, false);
    }
}
