/*
 * Item-click handler for the author's other books on the book end page: it records a statistics
 * event and opens the book info screen for the tapped book, passing its id as the bookId extra.
 */
package com.telranex.android.view.reader;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.json.BookEndPageData;
import com.telranex.android.view.bookstore.BookInfoActivity;

@NBSInstrumented
class EndPageAuthorBookClickListener implements AdapterView.OnItemClickListener {
    /**
     * Context used both to build the intent and to start the new activity.
     */
    final BookEndInfoActivity activity;
    final BookEndPageData endPageData;

    EndPageAuthorBookClickListener(BookEndInfoActivity iActivity, BookEndPageData iData) {
        this.activity = iActivity;
        this.endPageData = iData;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Nothing happens when the end-page data, its list of other books or the entry at the
        // tapped position is null; the trace exit still runs.
        if (this.endPageData != null) {
            if (!(this.endPageData.getAuthorOtherBooks() == null || this.endPageData.getAuthorOtherBooks().get(position) == null)) {
                StatisticsUtils.onEvent("EndPage_authorbooks");
                Intent intent = new Intent(this.activity ,BookInfoActivity.class);
                intent.putExtra("bookId", this.endPageData.getAuthorOtherBooks().get(position).getBookId());
                this.activity.startActivity(intent);
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
