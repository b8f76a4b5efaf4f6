/*
 * Links BookInfoActivity's title bar and header to the scroll position of its scrollable layout.
 * The bar's alpha grows with scroll distance, and the header is shifted by a base offset measured
 * on the first scroll.
 */
package com.telranex.android.view.bookstore;

import android.view.View;

import com.telranex.android.view.customControls.ScrollableLayout;

class BookInfoScrollListener implements ScrollableLayout.ScrollChangeListener {
    final BookInfoActivity activity;

    BookInfoScrollListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onScroll(int currentY, int maxY) {

		int scrollY = -currentY;
		int alpha = 0;
		// A value of zero means not yet measured, because the views have no size before layout. An
		// offset that really is zero is therefore measured again on every scroll.
		if (activity.headerOffset == 0.0F) {
            activity.headerOffset = (float) ((View) activity.headerView.getParent()).getBottom() - activity.headerView.getTop();
            activity.scrollBase = activity.titleBottom + activity.headerOffset;
		}
        if (activity.titleBottom == 0.0F) {
            activity.titleBottom = (float) activity.titleView.getBottom();
            activity.scrollBase = activity.titleBottom + activity.headerOffset;
		}
		if (scrollY < 0) {
			// Alpha starts at 60 and rises by 195 over one title height, capped at 255. With
			// titleBottom 100 and scrollY -50, alpha is 60 + 97.5, which truncates to 157.
			alpha = (int) (60 + 195 * 1.0f * Math.abs(scrollY) / activity.titleBottom);
			if (alpha > 255) {
				alpha = 255;
			}
            activity.titleBar.setVisibility(View.VISIBLE);
		}
        else {
            activity.titleBar.setVisibility(View.GONE);
		}

        activity.titleBar.getBackground().setAlpha(alpha);
        // The header follows scrollBase plus scrollY but is never translated above 0.
        activity.headerView.setTranslationY(Math.max(0.0F, activity.scrollBase + scrollY));
	}
	
}
