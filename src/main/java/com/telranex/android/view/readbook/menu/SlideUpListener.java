/*
 * Animation callback for the end of the ribbon's slide away: it takes the animated view out of the
 * layout and frees the menu toggle; start and repeat do nothing.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;
import android.view.animation.Animation;

/**
 * The bookmark ribbon has slid away: it is hidden and the toggle is free again.
 */
class SlideUpListener implements Animation.AnimationListener {
    final ReaderMenuManager manager;
    final View view;

    SlideUpListener(ReaderMenuManager manager, View view) {
        this.manager = manager;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the hidden view also gives up its space in the layout.
        view.setVisibility(View.GONE);
        manager.bookActivity.isMenuAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
