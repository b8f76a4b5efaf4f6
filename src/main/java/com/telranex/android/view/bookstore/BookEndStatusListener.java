package com.telranex.android.view.bookstore;

import com.telranex.android.view.customControls.TDStatusView;

class BookEndStatusListener implements TDStatusView.StatusActionListener {
    final BookEndTabFragment fragment;

    BookEndStatusListener(BookEndTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onAction(int status, boolean isLoading) {

		// 32 is the status view's retry (a tap on its failed state). Seeing it here re-requests
		// the current page.
		if (status == TDStatusView.ACTION_RETRY) {
            this.fragment.onRetry();
		}
	}
	
}
