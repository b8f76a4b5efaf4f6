/*
 * Reacts to a URL returned to BookBarView: null refreshes the owner, a URL ending in
 * close_popBrower is ignored, and any other URL reloads the tab URL. It always returns null.
 */
package com.telranex.android.view.bookstore;

import com.telranex.android.model.CallBackInterface;

class UrlCallback implements CallBackInterface {
    final BookBarView owner;
    UrlCallback(BookBarView owner) {

        this.owner = owner;
	}

	@Override
	public Object callBack(Object returnedUrl) {

		if (returnedUrl != null) {
			if (!String.valueOf(returnedUrl).endsWith("close_popBrower")) {
                owner.loadTabUrl();
			}
		}
		else {
            owner.refresh();
		}
		return null;
	}
	
}
