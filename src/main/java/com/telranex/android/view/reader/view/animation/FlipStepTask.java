/*
 * A Runnable posted on the page view that runs one PageAnimator.step. step posts this same task
 * again every 16 ms until the turn ends.
 */
package com.telranex.android.view.reader.view.animation;

/**
 * One frame of a page turn.
 */
class FlipStepTask implements Runnable {
    final PageAnimator animator;

    FlipStepTask(PageAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        animator.step();
    }
}
