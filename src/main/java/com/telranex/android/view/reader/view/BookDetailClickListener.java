/*
 * Handles the detail entry by starting BookInfoActivity for the book being read. The book's id is
 * read from the reader's state and passed under the extra key bookId.
 */
package com.telranex.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.view.bookstore.BookInfoActivity;

/**
 * The more menu's book detail: closes the menu and opens the book's detail page.
 */
@NBSInstrumented
class BookDetailClickListener implements View.OnClickListener {
    final BookDialogManager manager;

    BookDetailClickListener(BookDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        // The trace enter and exit calls wrap all of the work, so the handler's body must stay
        // between them.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        manager.dismissAll(true);
        Intent intent = new Intent(manager.activity, BookInfoActivity.class);
        intent.putExtra("bookId", manager.activity.getReadState().getBookInfo().getBookId());
        manager.activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
