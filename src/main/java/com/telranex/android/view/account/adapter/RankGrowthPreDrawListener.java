/*
 * Runs once, just before a growth row is drawn. If the gift strip is wider than its scroll view,
 * it shows the edge shadow and enables scrolling; otherwise it hides the shadow and disables
 * scrolling.
 */
package com.telranex.android.view.account.adapter;

import android.view.View;
import android.view.ViewTreeObserver;

class RankGrowthPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final RankGrowthAdapter adapter ;
	final RankGrowthAdapter.RankGrowthHolder holder ;

	RankGrowthPreDrawListener( RankGrowthAdapter adapter, RankGrowthAdapter.RankGrowthHolder holder ) {
		this.adapter = adapter ;
		this.holder = holder ;
	}

	@Override
	public boolean onPreDraw() {

		if( holder.contentLayout.getMeasuredWidth() > holder.scrollView.getMeasuredWidth() ) {			
			holder.stateShadow.setVisibility( View.VISIBLE );
			holder.scrollView.setScrollable( true ) ;
		} else {
			holder.stateShadow.setVisibility( View.INVISIBLE );
			holder.scrollView.setScrollable( false ) ;
		}
		
		// Removing itself limits the check to one pass per bind, and returning true lets the frame
		// draw.
		holder.scrollView.getViewTreeObserver().removeOnPreDrawListener(this) ;
		
		return true;
		
	}

}
