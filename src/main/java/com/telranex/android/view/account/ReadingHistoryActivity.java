/*
 * Reading-history screen on the shared centre list layout. onCreate sets the title and runs
 * onAction, which sets the status view to 2 and enqueues getReadingHistory with a
 * ReadingHistoryCallback. showHistory turns each book into one text row and shows the rows with a
 * plain ArrayAdapter.
 */
package com.telranex.android.view.account;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.CentreApi;
import com.telranex.android.model.BookInfo;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.customControls.TDStatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's reading history as the server has it: the books read, the latest first, each with the
 * chapter last read.
 */
public class ReadingHistoryActivity extends BaseActivity implements TDStatusView.StatusActionListener {
    TDStatusView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centre_list);
        ((TextView) findViewById(R.id.centre_list_title)).setText(R.string.user_info_reading_history);
        statusView = (TDStatusView) findViewById(R.id.centre_list_status);
        statusView.setStatusActionListener(this);
        // The first load goes through the retry path, so the first request and every retry run the
        // same code.
        onAction(TDStatusView.ACTION_RETRY, false);
    }

    @Override
    public void onAction(int action, boolean byUser) {
        statusView.setStatus(2);
        new RequestBuilder().create(CentreApi.class).getReadingHistory().enqueue(new ReadingHistoryCallback(this));
    }

    void showHistory(List<BookInfo> books) {
        List<String> rows = new ArrayList<String>();
        for (BookInfo book : books) {
            // Each row is the book name in 《》 followed by the chapter name; for example, a book
            // "A" last read at "Ch 3" gives 《A》 Ch 3.
            rows.add("《" + book.getBookName() + "》 " + book.getChapterInfo().getChapterName());
        }
        // An empty list gives status 3 and any rows give status 1; the adapter is set in both
        // cases.
        statusView.setStatus(rows.isEmpty() ? 3 : 1);
        ((ListView) findViewById(R.id.centre_list)).setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, rows));
    }
}
