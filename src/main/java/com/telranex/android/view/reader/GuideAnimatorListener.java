package com.telranex.android.view.reader;

import android.view.View;

class GuideAnimatorListener implements com.c.a.a_2.a_3
{
	final ReadGuidePopup guide;

	GuideAnimatorListener( ReadGuidePopup guide )
	{
		this.guide = guide;
	}

	public void a(com.c.a.a_2 animator) {
	}

	public void d(com.c.a.a_2 animator) {
	}

	public void b(com.c.a.a_2 animator) {
		guide.clickArea.setVisibility(View.VISIBLE);
		guide.startWaveAnimation();
	}

	public void c(com.c.a.a_2 animator) {
	}
}
