/*
 * Runnable that calls BookActivity.onBookInfoLoaded with null, so the call can be posted to
 * another thread or run later.
 */
package com.telranex.android.view.reader;

class ReaderLoadBookTask implements Runnable
{
	final BookActivity activity;

	ReaderLoadBookTask( BookActivity activity )
	{
		this.activity = activity;
	}

	public void run() {
		this.activity.onBookInfoLoaded(null);
	}
}
