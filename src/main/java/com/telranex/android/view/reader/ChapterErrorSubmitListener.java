/*
 * Links the submit button's click to ChapterErrorActivity.submit and holds the activity so the
 * click can reach it.
 */
package com.telranex.android.view.reader;

import android.view.View;

/**
 * The chapter error report's submit button.
 */
class ChapterErrorSubmitListener implements View.OnClickListener {
    final ChapterErrorActivity activity;

    ChapterErrorSubmitListener(ChapterErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submit();
    }
}
