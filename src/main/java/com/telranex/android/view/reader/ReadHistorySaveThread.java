/*
 * Background thread started after every chapter load. When the read succeeded and the activity is
 * not in preview, it moves the book to the front of the stored shelf and renumbers every book's
 * position from 0. It then saves the whole list through BookDao.
 */
package com.telranex.android.view.reader;

import com.telranex.android.common.database.BookDao;
import com.telranex.android.model.BookInfo;

import java.util.ArrayList;
import java.util.List;

class ReadHistorySaveThread extends Thread
{
	final ChapterLoadResultTask task;

	ReadHistorySaveThread( ChapterLoadResultTask task )
	{
		this.task = task;
	}

	public void run() {
		try {
			if ( (task.parent.activity.readSucceeded) && (!this.task.parent.activity.isPreview()) ) {
				BookDao bookDao = new BookDao();
				List<BookInfo> accountBooks = bookDao.getBooks();
				// A missing shelf is treated as empty, so the first book read becomes the only
				// entry.
				if (accountBooks == null) {
					accountBooks = new ArrayList<>();
				}
				// the book just read goes to the front of the shelf
				int index = accountBooks.indexOf(task.parent.book);
				// indexOf relies on BookInfo equality: a stored book is moved and an unknown one
				// is inserted. For example, [A, B, C] with C read becomes [C, A, B] with positions
				// 0, 1 and 2.
				accountBooks.add( 0, index < 0 ? task.parent.book : accountBooks.remove(index) );
				for (int i = 0; i < accountBooks.size(); i++) {
					BookInfo book = accountBooks.get(i);
					book.setPosition(i);
				}
				bookDao.saveBooks(accountBooks, true);
			}
			Thread.sleep(3000L);
		} catch (InterruptedException interruptedException) {
			interruptedException.printStackTrace();
		}
	}
}
