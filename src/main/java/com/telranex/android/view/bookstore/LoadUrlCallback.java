/*
 * On any result, opens the stored URL in the activity's browser, titled with the owner's current
 * title. The result itself is ignored.
 */
package com.telranex.android.view.bookstore;

import com.telranex.android.common.callback.DataCallback;

class LoadUrlCallback implements DataCallback {

    final BookBarView owner; final String url;
	
	LoadUrlCallback(BookBarView owner, String url) {

		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onResult(Object obj) {

		this.owner.activity.openBrowser(this.url, this.owner.getTitle());
	}
	
}
