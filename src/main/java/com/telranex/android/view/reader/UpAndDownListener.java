/*
 * Bottom-reached listener for the up-and-down list. A pending next-chapter load has priority and
 * clears its flag before loading; otherwise, while auto-reading, auto-read is started again.
 */
package com.telranex.android.view.reader;

import com.telranex.android.view.reader.view.animation.upanddown.UpAndDownExpandableListView;

class UpAndDownListener implements UpAndDownExpandableListView.OnBottomListener
{
	final BookActivity activity;

	UpAndDownListener( BookActivity activity )
	{
		this.activity = activity;
	}

	public void onBottom() {

		// Only one of the two actions runs per bottom event.
		if (this.activity.loadNextPending) {
			this.activity.loadNextPending = false;
			this.activity.loadNextChapter();
		} else if (this.activity.isAutoReading) {
			this.activity.startAutoRead();
		}
	}
}
