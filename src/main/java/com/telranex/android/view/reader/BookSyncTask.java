/*
 * Runs before a book opens, as a LoadingTask. runTask looks up the bookId from extras in the local
 * database and, when the book is not there, syncs the book and its chapters. onTaskResult then
 * opens the book in BookActivity, passing nextExtras when it is present.
 */
package com.telranex.android.view.reader;

import android.app.Activity;
import android.os.Bundle;

import com.telranex.android.common.account.BookSyncer;
import com.telranex.android.common.database.BookDao;
import com.telranex.android.common.utils.LoadingTask;

class BookSyncTask
	extends LoadingTask
{
	final BookActivity activity;
	final Bundle extras;
	final Bundle nextExtras;

	BookSyncTask( BookActivity activity, Activity ctx, String cancelMessage, boolean showProgress, Bundle bundle, Bundle nextBundle )
	{
		super(ctx, cancelMessage, showProgress);
		this.activity = activity;
		this.extras = bundle;
		this.nextExtras = nextBundle;
	}

	public void onTaskResult(Object param) {
		onShelfChecked((Boolean) param);
	}

	public Object runTask() throws Exception {
		return checkBookOnShelf();
	}

	public Boolean checkBookOnShelf() {
		Boolean result;
		try {
			String bookId = this.extras.getString("bookId");
			boolean onShelf = new BookDao().getBook(bookId) != null;
			// The sync runs only when the book is not found locally, so a book already stored
			// opens without any network work.
			if ( (new BookDao().getBook(bookId) == null) || (!onShelf) ) {
				BookSyncer syncer = new BookSyncer();
				syncer.syncBook(bookId);
				syncer.syncChapters(bookId);
			}
			result = true;
		} catch (Exception exc) {
			exc.printStackTrace();
			// Any exception during lookup or sync yields false, but onShelfChecked ignores the
			// value, so the book is opened after a failed sync too.
			result = false;
		}

		return result;
	}

	public void onShelfChecked(Boolean result) {
		// A null nextExtras calls the no-argument openBook; otherwise the bundle is handed on.
		if ( nextExtras == null) {
			activity.openBook();
		} else {
			activity.openBook(this.nextExtras);
		}
	}
}
