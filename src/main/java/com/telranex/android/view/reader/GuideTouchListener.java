/*
 * Any touch on the guide's middle image stops the rings and dismisses the popup. It then tells the
 * owning screen that the guide closed: BookActivity or MyBookActivity, as chosen by
 * fromBookActivity.
 */
package com.telranex.android.view.reader;

import android.view.MotionEvent;
import android.view.View;

import com.telranex.android.view.readbook.MyBookActivity;

class GuideTouchListener implements View.OnTouchListener
{
	final ReadGuidePopup guide;
	final boolean fromBookActivity;

	GuideTouchListener( ReadGuidePopup guide, boolean fromBookActivity )
	{
		this.guide = guide;
		this.fromBookActivity = fromBookActivity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		guide.stopWaveAnimations();
		guide.dismissGuide();
		if ( fromBookActivity ) {
			BookActivity.getInstance().onReadGuideClosed();
		} else {
			MyBookActivity.getInstance().onReadGuideClosed();
		}
		// Returning true consumes the touch so it does not reach views below.
		return true;
	}
}
