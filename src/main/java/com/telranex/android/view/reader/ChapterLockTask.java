/*
 * Turns the lock screen for the current chapter on or off in the reader. When showing, it stops
 * auto-reading in page mode, removes the chapter's cached text and its database row, and hides the
 * menu. It then colours the expired-free panel for day or night. Last, it either orders the
 * chapter at once for a book set to auto-buy or shows the lock panel.
 */
package com.telranex.android.view.reader;

import android.graphics.Color;
import android.view.View;

import com.android.xiusebook.R;
import com.telranex.android.common.database.ChapterDao;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.common.utils.PrefUtils;

class ChapterLockTask implements Runnable
{
	final BookActivity activity;
	final boolean show;

	ChapterLockTask( BookActivity activity, boolean show )
	{
		this.activity = activity;
		this.show = show;
	}

	public void run() {
		if ( this.show ) {
			// Auto-reading is stopped only when the reader is outside up-and-down mode and an
			// auto-read is pending.
			if ( (!this.activity.isUpAndDownMode()) && (this.activity.autoReadPending) ) {
				this.activity.stopAutoRead();
			}

			// Both removals use the book id and the chapter number of the current page. A failure
			// is only printed, so the menu and panel steps below still run.
			try
			{
				ChapterCacheUtils.clearChapter( this.activity.getReadState().getBookInfo().getBookId(), this.activity.getReadState().getCurrentPage().getChapter().getChapterNum() );
				new ChapterDao().deleteChapter( this.activity.getReadState().getBookInfo().getBookId(), this.activity.getReadState().getCurrentPage().getChapter().getChapterNum() );
			} catch (Exception exc) {
				exc.printStackTrace();
			}

			this.activity.readerController.showMenu(false);

			if ( this.activity.getReadSettings().isNightMode() ) {
				this.activity.freeExpiredLayout.setBackgroundColor(Color.BLACK);
				this.activity.freeExpiredText.setTextColor( Color.parseColor("#999999") );
				this.activity.freeExpiredButton.setBackgroundResource( R.drawable.btn_free_out_of_date_night );
			} else {
				this.activity.freeExpiredLayout.setBackgroundColor(Color.WHITE);
				this.activity.freeExpiredText.setTextColor( Color.parseColor("#333333") );
			}

			// With auto-buy on, the chapter is ordered straight away and this task leaves the lock
			// panel hidden.
			if (PrefUtils.isAutoBuy(this.activity.getReadState().getBookInfo().getBookId())) {
				this.activity.orderChapter(activity.getReadState().getCurrentPage().getChapter().getChapterNum(), "", 0, false, false);
			} else if (this.activity.lockLayout != null) {
				this.activity.chapterOrderLayout.setVisibility(View.GONE);
				this.activity.lockLayout.setVisibility(View.VISIBLE);
			}
		} else if (this.activity.lockLayout != null) {
			this.activity.lockLayout.setVisibility(View.GONE);
		}
	}
}
