/*
 * Starts the second and third ring animations of ReadGuidePopup when the delayed MSG_WAVE_2 and
 * MSG_WAVE_3 messages from startWaveAnimation arrive. Other message codes are ignored.
 */
package com.telranex.android.view.reader;

import android.os.Handler;
import android.os.Message;

class GuideHandler
	extends Handler
{
	final ReadGuidePopup guide;

	GuideHandler( ReadGuidePopup guide )
	{
		this.guide = guide;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case ReadGuidePopup.MSG_WAVE_2:
				guide.wave2Image.startAnimation(guide.wave2Animation);
				break;
			case ReadGuidePopup.MSG_WAVE_3:
				guide.wave3Image.startAnimation(guide.wave3Animation);
				break;
		}
	}
}
