/*
 * Shows or hides the chapter lock layout. Showing also closes the reader menu and shows the
 * chapter order layout unless the read state has no BookInfo. Hiding only hides the lock layout,
 * and only if it exists.
 */
package com.telranex.android.view.reader;

import android.view.View;

class ReaderViewVisibilityTask
	implements Runnable
{
	final BookActivity activity;
	final boolean show;

	ReaderViewVisibilityTask( BookActivity activity, boolean show )
	{
		this.activity = activity;
		this.show = show;
	}

	public void run() {
		if ( this.show ) {
			this.activity.readerController.showMenu(false);

			try {
				this.activity.lockLayout.setVisibility(View.VISIBLE);
				// A null read state falls to the else branch, so the order layout is shown.
				if ( (activity.getReadState() != null) && (activity.getReadState().getBookInfo() == null) ) {
					activity.chapterOrderLayout.setVisibility(View.GONE);
				} else {
					activity.chapterOrderLayout.setVisibility(View.VISIBLE);
				}
			} catch (Exception exc) {
				// Failures while showing, such as a missing layout, are only logged.
				exc.printStackTrace();
			}
		} else {
			if ( this.activity.lockLayout != null ) {
				this.activity.lockLayout.setVisibility(View.GONE);
			}
		}
	}
}
