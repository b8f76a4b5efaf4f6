package com.telranex.android.view.bookstore;

import com.telranex.android.view.customControls.TDStatusView;

class ShelfStatusListener implements TDStatusView.StatusActionListener {
    final BookInfoActivity activity;

    ShelfStatusListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onAction(int status, boolean isLoading) {

		// Only status 32 is acted on. Other status changes are ignored.
		if (status == TDStatusView.ACTION_RETRY) {
            activity.showStatus(2);
            activity.bookEndFragment.lazyLoad(false);
		}
	}
	
}
