/*
 * Builds its content in the constructor and requests the chapter list at once.
 * BatchBuyChaptersCallback returns the list to showChapters. showChapters keeps the chapters with
 * status -1 from the current chapter on and adds one clickable line per offered count. Each line
 * carries its count as its view tag. onClick buys that many through UserTaskManager with the
 * caller's callback and then closes. refresh can be called again to rebuild the options from a new
 * list.
 */
package com.telranex.android.view.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.BatchDownloadApi;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.model.json.result.BatchDownloadListResultInfo;
import com.telranex.android.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Buys several chapters at once from the reader's lock page on: the paid chapters not bought yet
 * from the chapter on, offered by tens and all of them with their price; the callback gets the
 * server's answer to a purchase.
 */
public class BatchBuyDialog extends AppDialog implements View.OnClickListener {
    /** The smaller counts on offer besides all the chapters. */
    private static final int[] COUNTS = {10, 20, 50};
    final BaseActivity activity;
    private final BookInfo book;
    private final ChapterInfo chapter;
    private final CallBackInterface callback;
    private final View view;

    public BatchBuyDialog(BaseActivity activity, BookInfo book, ChapterInfo chapter, CallBackInterface callback) {
        super(activity, R.style.TANUNCStyle);
        this.activity = activity;
        this.book = book;
        this.chapter = chapter;
        this.callback = callback;
        // Reuses the recharge dialog's layout; the title text is replaced on the next line.
        view = View.inflate(activity, R.layout.dialog_recharge, null);
        ((TextView) view.findViewById(R.id.recharge_dialog_title)).setText(R.string.batch_buy_title);
        view.findViewById(R.id.recharge_dialog_close).setOnClickListener(this);
        setDialogView(view);
        refresh();
    }

    /** Fetches the chapters not bought yet anew (after a purchase elsewhere). */
    public void refresh() {
        new RequestBuilder().create(BatchDownloadApi.class).getChapters(book.getBookId())
                .enqueue(new BatchBuyChaptersCallback(this));
    }

    /** One line for each count of the chapters from this one on that are not bought, with its price. */
    void showChapters(List<BatchDownloadListResultInfo> chapters) {
        List<Integer> prices = new ArrayList<Integer>();
        for (BatchDownloadListResultInfo each : chapters) {
            // Keeps the server's order, so each total below adds up the first chapters as listed.
            if (each.getStatus() == -1 && each.getChapterNum() >= chapter.getChapterNum()) {
                prices.add(each.getPrice());
            }
        }
        // With no balance string, only the count line shows; otherwise the balance is added on a
        // new line.
        String balance = chapter.getAccountJindou() == null ? "" : "\n"
                + activity.getString(R.string.recharge_balance, Integer.parseInt(chapter.getAccountJindou()));
        ((TextView) view.findViewById(R.id.recharge_dialog_balance)).setText(
                activity.getString(R.string.batch_buy_info, prices.size()) + balance);
        ViewGroup options = (ViewGroup) view.findViewById(R.id.recharge_dialog_options);
        options.removeAllViews();
        // A count is offered when it is 10, 20 or 50, or equals the number of chapters. For
        // example, 25 chapters give lines for 10, 20 and 25, and 50 gives 10, 20 and 50 once. 5
        // gives only 5, and none gives no lines.
        for (int count = 1; count <= prices.size(); count++) {
            boolean offered = count == prices.size();
            for (int each : COUNTS) {
                offered |= each == count;
            }
            if (!offered) {
                continue;
            }
            // The sum of the first count prices, recomputed for each line; for example, prices 5,
            // 5 and 8 with count 3 give 18.
            int total = 0;
            for (int i = 0; i < count; i++) {
                total += prices.get(i);
            }
            TextView item = new TextView(activity);
            item.setText(activity.getString(R.string.batch_buy_option, count, total));
            item.setPadding(0, 24, 0, 24);
            // The Integer tag tells option lines apart from the close button in onClick.
            item.setTag(count);
            item.setOnClickListener(this);
            options.addView(item);
        }
    }

    /** A count buys that many chapters; the close button closes. */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            // The purchase starts from the dialog's chapter number, together with the chosen
            // count.
            new UserTaskManager().buyChapters(activity, book.getBookId(), chapter.getChapterNum(), (Integer) v.getTag(), callback);
        }
        // Every click closes the dialog, including one that has just started a purchase.
        cancel();
    }
}
