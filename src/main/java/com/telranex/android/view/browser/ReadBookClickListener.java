/*
 * Opens the reader for one search result when its read button is tapped. If BookDao holds the
 * book, the reader starts from the saved chapter number, chapter id, offset and total chapter
 * size. Otherwise it starts at chapter 0 with an empty chapter id, offset 0 and a total size of
 * -1.
 */
package com.telranex.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.database.BookDao;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.json.result.BookResult;

@NBSInstrumented
class ReadBookClickListener implements View.OnClickListener {
    final SearchBookActiviy activity;
    final BookResult.SearchBookInfo info;

    ReadBookClickListener(SearchBookActiviy activity, BookResult.SearchBookInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        StatisticsUtils.onEvent("SearchResults_ReadingBook");
        // The lookup uses the search result's book id, and a null from getBook selects the
        // defaults branch below.
        BookInfo book = new BookDao().getBook(this.info.getBookId());
        if (null != book) {
            DialogPushHelper.openBookReader(this.activity, book.getBookId(),
                    book.getChapterInfo().getChapterNum(),
                    book.getChapterInfo().getChapterId(),
                    book.getChapterInfo().getBookOffset(),
                    book.getChapterTotalSize(), false);
        } else {
            DialogPushHelper.openBookReader(this.activity, this.info.getBookId(), 0, "", 0, -1, false);
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
