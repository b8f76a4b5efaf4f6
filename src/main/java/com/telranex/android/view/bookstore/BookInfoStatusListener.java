/*
 * Relays the retry action of the detail page's status view back to BookInfoActivity: the page goes
 * to status 2, then its book-end fragment's lazyLoad runs again with false.
 */
package com.telranex.android.view.bookstore;

import com.telranex.android.view.customControls.TDStatusView;

class BookInfoStatusListener implements TDStatusView.StatusActionListener {
    final BookInfoActivity activity;

    BookInfoStatusListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onAction(int action, boolean byUser) {

		// Only the retry action is acted on. Other actions are ignored.
		if (action == TDStatusView.ACTION_RETRY) {
            activity.showStatus(2);
            activity.bookEndFragment.lazyLoad(false);
		}
	}
	
}
