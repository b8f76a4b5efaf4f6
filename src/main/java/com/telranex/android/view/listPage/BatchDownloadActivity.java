/*
 * Loads a book's chapter list, groups it for an expandable list, and keeps the screen's buttons in
 * step with the adapter's selection. BatchDownloadAdapter reports selection changes as handler
 * messages. The handler runs on the main looper and calls back into the activity, which caches the
 * latest selected list, whether it is readable, and whether everything is selected. The download
 * button copies that list, marks its chapters and hands them to BatchDownloadTask, and
 * onChaptersCached later marks them cached.
 */
package com.telranex.android.view.listPage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.BatchDownloadApi;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.model.json.result.BatchDownloadListResultInfo;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.listPage.adapter.BatchDownloadAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Batch download of a book's chapters (extra "bookId"), in groups of 20: free and bought chapters
 * that are selected go into the chapter cache; chapters not bought must be bought first.
 */
public class BatchDownloadActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created with the activity, so showLoading can run in onCreate before any chapter data
     * exists.
     */
    private final BatchDownloadDialogHandler handler = new BatchDownloadDialogHandler(this);
    private String bookId;
    private BatchDownloadAdapter adapter;
    private TextView selectAllButton;
    private TextView downloadButton;
    /**
     * The adapter's last reported selection; empty until the first 1001 message.
     */
    private List<BatchDownloadListResultInfo> selected = new ArrayList<>();
    private boolean selectedReadable;
    /**
     * Flipped both by the select-all button itself and by 1004 messages, each time through
     * onAllGroupsChecked.
     */
    private boolean allSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_download);
        bookId = getIntent().getStringExtra("bookId");
        selectAllButton = (TextView) findViewById(R.id.batch_download_select_all);
        downloadButton = (TextView) findViewById(R.id.batch_download_start);
        selectAllButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        handler.showLoading();
        new RequestBuilder().create(BatchDownloadApi.class).getChapters(bookId).enqueue(new BatchDownloadListCallback(this));
    }

    /** Shows the chapters in groups of 20, those already in the chapter cache as cached. */
    void onChaptersLoaded(List<BatchDownloadListResultInfo> chapters) {
        handler.dismissLoading();
        List<List<BatchDownloadListResultInfo>> groups = new ArrayList<>();
        for (int i = 0; i < chapters.size(); i++) {
            BatchDownloadListResultInfo chapter = chapters.get(i);
            // Cached chapters get status 2 before the adapter sees them, the same status
            // onChaptersCached sets after a download.
            if (ChapterCacheUtils.isChapterCached(bookId, chapter.getChapterNum())) {
                chapter.setStatus(2);
            }
            // A new group starts at every multiple of 20 and i / 20 picks it: 45 chapters give
            // groups of 20, 20 and 5, with chapter index 44 in group 2.
            if (i % 20 == 0) {
                groups.add(new ArrayList<BatchDownloadListResultInfo>());
            }
            groups.get(i / 20).add(chapter);
        }
        adapter = new BatchDownloadAdapter(this, groups, new HashSet<Integer>(), handler, bookId, 0);
        ((ExpandableListView) findViewById(R.id.batch_download_list)).setAdapter(adapter);
    }

    void onLoadFailed(String message) {
        handler.dismissLoading();
        // A null message falls back to the reload text, and the screen then closes.
        AppUtils.showToast(message != null ? message : getString(R.string.error_reload), false);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Until the chapter list loads there is no adapter, so both buttons do nothing.
        if (adapter == null) {
            return;
        }
        if (v == selectAllButton) {
            if (allSelected) {
                adapter.clearSelection();
            } else {
                adapter.selectAllUncached();
            }
            // The flag and label flip here directly, not only through a 1004 message.
            onAllGroupsChecked(!allSelected);
        } else if (selected.isEmpty()) {
            AppUtils.showToastRes(R.string.batch_download_none, false);
        } else if (!selectedReadable) {
            AppUtils.showToastRes(R.string.batch_download_need_buy, false);
        } else {
            startDownload(new ArrayList<>(selected));
        }
    }

    /** The selected chapters show as being cached while they download. */
    private void startDownload(List<BatchDownloadListResultInfo> chapters) {
        // Status 3 goes on the chapter objects and, by chapter number, into the adapter; the
        // adapter then redraws and is asked to send its selection again.
        Set<Integer> numbers = new HashSet<>();
        for (BatchDownloadListResultInfo chapter : chapters) {
            chapter.setStatus(3);
            numbers.add(chapter.getChapterNum());
        }
        adapter.setChapterStatus(numbers, 3);
        adapter.notifyDataSetChanged();
        adapter.sendSelectionChanged();
        new BatchDownloadTask(this, bookId, chapters).execute();
    }

    /** The chapters are in the chapter cache now. */
    void onChaptersCached(List<BatchDownloadListResultInfo> chapters) {
        // Mirrors startDownload with status 2, so finished chapters look like those found cached
        // at load.
        Set<Integer> numbers = new HashSet<>();
        for (BatchDownloadListResultInfo chapter : chapters) {
            chapter.setStatus(2);
            numbers.add(chapter.getChapterNum());
        }
        adapter.setChapterStatus(numbers, 2);
        adapter.notifyDataSetChanged();
        AppUtils.showToastRes(R.string.batch_download_done, false);
    }

    /** Message 1001: the selected chapters; readable: none of them waits to be bought. */
    void onSelectionChanged(List<BatchDownloadListResultInfo> chapters, int count, boolean readable) {
        selected = new ArrayList<>(chapters);
        selectedReadable = readable;
        downloadButton.setText(getString(R.string.batch_download_count, count));
    }

    /** Message 1004: whether every group that may be selected is. */
    void onAllGroupsChecked(boolean all) {
        allSelected = all;
        selectAllButton.setText(all ? R.string.batch_download_clear : R.string.select_all);
    }

    /**
     * Takes the adapter's messages to the screen (1001 the selection, 1004 the groups), and shows
     * the progress while the chapter list loads; cancelling it leaves the screen.
     */
    static class BatchDownloadDialogHandler extends Handler {
        final BatchDownloadActivity activity;
        private ProgressDialog dialog;

        BatchDownloadDialogHandler(BatchDownloadActivity activity) {
            // Bound to the main looper so handleMessage and the dialog calls run on the UI thread,
            // whichever thread posts a message.
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        void showLoading() {
            // Indeterminate and cancelable: back cancels it and fires BatchDownloadCancelListener.
            dialog = ProgressDialog.show(activity, null, activity.getString(R.string.batch_download_loading), true, true);
            dialog.setOnCancelListener(new BatchDownloadCancelListener(this));
        }

        void dismissLoading() {
            dialog.dismiss();
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Only codes 1001 and 1004 are handled; any other message is ignored.
            if (msg.what == 1001) {
                // arg1 carries the count and arg2 is 1 when the selection is readable; obj must be
                // the chapter list, as the cast is unchecked.
                activity.onSelectionChanged((List<BatchDownloadListResultInfo>) msg.obj, msg.arg1, msg.arg2 == 1);
            } else if (msg.what == 1004) {
                activity.onAllGroupsChecked((Boolean) msg.obj);
            }
        }
    }
}
