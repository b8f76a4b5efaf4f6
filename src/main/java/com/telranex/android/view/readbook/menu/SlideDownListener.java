/*
 * Animation callback for the end of the ribbon's slide: it frees the menu toggle and redraws the
 * reading page, while the start and repeat callbacks do nothing.
 */
package com.telranex.android.view.readbook.menu;

import android.view.animation.Animation;

/**
 * The bookmark ribbon has slid in: the page is shown again and the toggle is free again.
 */
class SlideDownListener implements Animation.AnimationListener {
    final ReaderMenuManager manager;

    SlideDownListener(ReaderMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flag is cleared before the redraw, so the toggle is free again even if refreshing
        // the page throws.
        manager.bookActivity.isMenuAnimating = false;
        manager.bookActivity.getPageController().refreshPage();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
