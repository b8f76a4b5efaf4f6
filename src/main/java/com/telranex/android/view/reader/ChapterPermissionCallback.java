/*
 * Decides whether the chapter may be read and marks it deleted (locked) or not. It uses the
 * server's ChapterCanRead answer, or, when there is none, the book's borrow state, the user's
 * borrow-card end time and the chapter's free period. If the chapter load has already finished, it
 * then refreshes the page and shows the lock or the content, mirroring ChapterLoadResultTask.
 * Whichever of the two callbacks finishes second therefore does the display.
 */
package com.telranex.android.view.reader;

import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.ChapterCanRead;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.model.UserInfo;

class ChapterPermissionCallback implements CallBackInterface
{
	final BookActivity activity;
	final ChapterInfo chapter;
	final BookInfo book;

	ChapterPermissionCallback( BookActivity activity, ChapterInfo chapter, BookInfo book )
	{
		this.activity = activity;
		this.chapter = chapter;
		this.book = book;
	}

	public Object callBack(Object result) {
		this.activity.isCheckingPermission = false;
		if (result != null) {
			ChapterCanRead chapterCanRead = (ChapterCanRead) result;
			// Only a getCanRead value of exactly 1 unlocks; every other value locks.
			if (chapterCanRead.getCanRead() == 1) {
				chapter.setDelete(false);
			} else {
				chapter.setDelete(true);
			}
		} else if ((this.book.getIsBorrowed() < 1) && (this.chapter.getIsFree() != 1)) {
			this.chapter.setDelete(false);
		} else {
			// no server answer: decide from the borrow card or the free period
			UserInfo user = ApplicationData.instance.getUserManager().getUserInfo();
			// End times are compared with System.currentTimeMillis, so they are epoch
			// milliseconds. An expired borrow card still falls through to the free-period check
			// before the chapter locks.
			if ((this.book.getIsBorrowed() > 0) && (System.currentTimeMillis() < user.getBorrowCardEndTime())) {
				this.chapter.setDelete(false);
			} else if ((this.chapter.getIsFree() == 1) && (this.chapter.getFreeEndTime() > System.currentTimeMillis())) {
				this.chapter.setDelete(false);
			} else {
				this.chapter.setDelete(true);
			}
		}
		if (!this.activity.isChapterLoading) {
			try {
				this.activity.refreshPage(false);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			if (this.chapter.isDelete()) {
				this.activity.showChapterLock(true);
			} else {
				this.activity.onChapterUnlocked();
				this.activity.showChapterLock(false);
				if ((!this.activity.isUpAndDownMode()) && (this.activity.autoReadPending)) {
					this.activity.autoReadPending = false;
					this.activity.startAutoRead();
				}
			}
			AppUtils.dismissLoading();
			this.activity.onChapterDisplayed();
		}
		// The raw result is returned unchanged, null included.
		return result;
	}
}
