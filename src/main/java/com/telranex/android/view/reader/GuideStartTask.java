/*
 * Runnable posted by ReadGuidePopup.showAtLocation that starts the hand animation 100 ms after the
 * popup is shown.
 */
package com.telranex.android.view.reader;

class GuideStartTask implements Runnable
{
	final ReadGuidePopup guide;

	GuideStartTask( ReadGuidePopup guide )
	{
		this.guide = guide;
	}

	public void run() {
		guide.animateHand();
	}
}
