package com.telranex.android.view.reader;

import com.telranex.android.model.BookInfo;

class ReaderLoadBookTask implements Runnable
{
	final BookActivity activity;

	ReaderLoadBookTask( BookActivity activity )
	{
		this.activity = activity;
	}

	public void run() {
		this.activity.onBookInfoLoaded((BookInfo) null);
	}
}
