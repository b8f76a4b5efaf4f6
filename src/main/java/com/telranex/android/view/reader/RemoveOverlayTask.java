package com.telranex.android.view.reader;

class RemoveOverlayTask implements Runnable
{
	final BookActivity activity;

	RemoveOverlayTask( BookActivity activity )
	{
		this.activity = activity;
	}

	public void run() {
		if (this.activity.overlayView != null) {
			activity.rootLayout.removeView(this.activity.overlayView);
			activity.overlayView = null;
		}
	}
}
