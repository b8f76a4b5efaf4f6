/*
 * Receives the result of a book-info request and passes it as a BookInfo to
 * BookActivity.onBookInfoLoaded. On a null result or any exception it only clears the activity's
 * isBookInfoLoading flag.
 */
package com.telranex.android.view.reader;

import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;

class BookInfoCallback implements CallBackInterface
{
	final BookActivity activity;

	BookInfoCallback( BookActivity activity )
	{
		this.activity = activity;
	}

	public Object callBack(Object result) {

		try {
			if (result != null) {
				// A result of another type throws ClassCastException, which the catch below logs
				// before clearing the loading flag.
				BookInfo bookInfo = (BookInfo) result;
				this.activity.onBookInfoLoaded(bookInfo);
			} else {
				activity.isBookInfoLoading = false;
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			activity.isBookInfoLoading = false;
		}

		return null;
	}
}
