/*
 * Listens to the hand-movement animation of ReadGuidePopup and acts only on its end.
 */
package com.telranex.android.view.reader;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class GuideAnimatorListener implements Animator.AnimatorListener
{
	final ReadGuidePopup guide;

	GuideAnimatorListener( ReadGuidePopup guide )
	{
		this.guide = guide;
	}

	public void onAnimationStart(Animator animator) {
	}

	public void onAnimationRepeat(Animator animator) {
	}

	/**
	 * When the hand reaches the button, the click area becomes visible and the three pulsing rings
	 * start.
	 */
	public void onAnimationEnd(Animator animator) {
		guide.clickArea.setVisibility(View.VISIBLE);
		guide.startWaveAnimation();
	}

	public void onAnimationCancel(Animator animator) {
	}
}
