/*
 * One run of the auto-flip cycle on the reader's main-thread handler: it turns one page forward
 * and posts itself again after the reader's interval, so the task reschedules itself instead of
 * looping.
 */
package com.telranex.android.view.reader;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.AppUtils;

/**
 * One step of auto flip: turns to the next page and comes again, or stops on a page that may not
 * be read on (a paid or offline chapter), with the toast that says so.
 */
class AutoFlipTask implements Runnable {
    final BookActivity activity;

    AutoFlipTask(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // stopAutoRead clears this flag as well as removing the posted task, so a run that was
        // already due does nothing and never posts itself again.
        if (!activity.isAutoReading) {
            return;
        }
        if (activity.getMenuController().isSpecialChapter()) {
            activity.stopAutoRead();
            AppUtils.showToast(AppUtils.getString(R.string.book_order_autoflip_toast), false);
            return;
        }
        // The page turns first and only then is the next run posted; with an interval of 8000 ms
        // the pages turn every 8 seconds.
        activity.pageView.flipPage(true);
        activity.handler.postDelayed(this, BookActivity.AUTO_FLIP_INTERVAL);
    }
}
