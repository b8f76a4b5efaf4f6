/*
 * Sets the activity's title to 16sp when it wraps past one line and 18sp otherwise. It needs the
 * title laid out first so the line count is known.
 */
package com.telranex.android.view.bookstore;

import android.util.TypedValue;

class TitleResizer implements Runnable {
    final BookInfoActivity activity;
    TitleResizer(BookInfoActivity activity) {this.activity = activity;}

    @Override
	public void run() {
        if (activity.titleView.getLineCount() > 1) {
            activity. titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
        else {
            activity.  titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
	}
	
}
