/*
 * Detaches the activity's scrollView from the reader_page container and clears the field. When
 * scrollView is already null it does nothing, so running it twice is harmless.
 */
package com.telranex.android.view.reader;

class RemoveOverlayTask implements Runnable
{
	final BookActivity activity;

	RemoveOverlayTask( BookActivity activity )
	{
		this.activity = activity;
	}

	public void run() {
		if (this.activity.scrollView != null) {
			((android.view.ViewGroup) activity.findViewById(com.android.xiusebook.R.id.reader_page)).removeView(this.activity.scrollView);
			activity.scrollView = null;
		}
	}
}
