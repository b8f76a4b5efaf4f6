package com.telranex.android.view.bookstore;

import com.telranex.android.view.customControls.TDStatusView;

class BookEndStatusListener implements TDStatusView.StatusActionListener {
    final BookEndTabFragment fragment;

    BookEndStatusListener(BookEndTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onAction(int action, boolean byUser) {

		// The status view's retry (a tap on its failed state) re-requests
		// the current page.
		if (action == TDStatusView.ACTION_RETRY) {
            this.fragment.onRetry();
		}
	}
	
}
