/*
 * Holds the chapter, book and showLoading flag of one chapter load. When the loader calls back, it
 * posts a ChapterLoadResultTask carrying the raw result to the UI thread.
 */
package com.telranex.android.view.reader;

import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.ChapterInfo;

class ChapterLoadCallback implements CallBackInterface
{
	final BookActivity activity;
	final ChapterInfo chapter;
	final boolean showLoading;
	final BookInfo book;

	ChapterLoadCallback( BookActivity activity, ChapterInfo chapter, boolean showLoading, BookInfo book )
	{
		this.activity = activity;
		this.chapter = chapter;
		this.showLoading = showLoading;
		this.book = book;
	}

	public Object callBack(Object param) {
		// All view work happens in the posted task on the main thread, whatever thread the loader
		// calls from.
		this.activity.runOnUiThread( new ChapterLoadResultTask( this, param ) );
		return null;
	}
}
