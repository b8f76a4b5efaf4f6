/*
 * DataCallback that ignores the result it receives and opens the stored url in the activity's
 * pop-up browser.
 */
package com.telranex.android.view.reader;

import com.telranex.android.common.callback.DataCallback;

class OpenBrowserCallback implements DataCallback
{
	final BookActivity activity;
	final String url;

	OpenBrowserCallback( BookActivity activity, String url )
	{
		this.activity = activity;
		this.url = url;
	}

	public void onResult(Object obj) {

		this.activity.openPopBrowser(url);
	}
}
