/*
 * Opens the chapter error report from the more menu. It closes the menu, clears the stored flag
 * behind the red dot, and starts ChapterErrorActivity with the book id, chapter id and chapter
 * name of the page now shown. The read state and its current page must both be present here, since
 * they are used without a null check.
 */
package com.telranex.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.view.reader.ChapterErrorActivity;

/**
 * The more menu's chapter error report: closes the menu, drops the red dot that points at it, and
 * opens the report screen for the chapter shown.
 */
@NBSInstrumented
class ReportErrorClickListener implements View.OnClickListener {
    final BookDialogManager manager;

    ReportErrorClickListener(BookDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The menu is closed before the report screen starts, so it is gone when the user comes
        // back.
        manager.dismissAll(true);
        // Writing false to this key means the red dot is not shown again.
        PrefUtils.putBoolean("isShowChapterErrorNews", false);
        ChapterInfo chapter = manager.activity.getReadState().getCurrentPage().getChapter();
        Intent intent = new Intent(manager.activity, ChapterErrorActivity.class);
        intent.putExtra("bookId", manager.activity.getReadState().getBookInfo().getBookId());
        // The report screen receives the chapter's id and name as extras, taken from the chapter
        // of the page being shown.
        intent.putExtra("chapterId", chapter.getChapterId());
        intent.putExtra("chapterName", chapter.getChapterName());
        manager.activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
