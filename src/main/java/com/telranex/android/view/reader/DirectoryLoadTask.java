/*
 * LoadingTask that fetches a book's directory list. runTask replaces the activity's directoryList
 * with a fresh BookDirectoryList and fills it with JsonLoader from the book's URL under the base
 * URL. onTaskResult then passes the null return value to onDirectoryLoaded, which does nothing.
 */
package com.telranex.android.view.reader;

import android.app.Activity;

import com.telranex.android.common.callback.JsonLoader;
import com.telranex.android.common.exception.RequestException;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.LoadingTask;
import com.telranex.android.model.BookDirectoryList;

class DirectoryLoadTask
	extends LoadingTask
{
	final BookActivity activity;
	final String bookId;

	DirectoryLoadTask( BookActivity activity, Activity ctx, String bookId )
	{
		super(ctx, null, false);
		this.activity = activity;
		this.bookId = bookId;
	}

	public void onTaskResult(Object param) {
		onDirectoryLoaded((String) param);
	}

	public Object runTask() throws Exception {
		return loadDirectory();
	}

	public String loadDirectory() {
		try {
			// The new list is installed before the request, so readers of directoryList see an
			// empty list until it is filled. They keep that list if a RequestException is thrown.
			activity.directoryList = new BookDirectoryList();

			JsonLoader.load(this.activity.directoryList, AppUtils.getBaseUrl() + AppConstants.BOOK_PATH + this.bookId + "/" + AppUtils.getUrlSuffix("directorys"));
		} catch (RequestException exc) {
			exc.printStackTrace();
		}
		return null;
	}

	public void onDirectoryLoaded(String str) {
	}
}
