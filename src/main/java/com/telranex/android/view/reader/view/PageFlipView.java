/*
 * Draws the reader's pages through a PageAnimator that it creates for itself in its constructor.
 * On a redraw request it posts an invalidate, so updatePageView can be called from any thread, and
 * onDraw hands the canvas to the animator. Size changes and finished flips go back to the
 * activity, which owns the read state. When onFlipFinished runs, the inherited turn flags are
 * cleared before the activity is told which way the page moved.
 */
package com.telranex.android.view.reader.view;

import android.graphics.Canvas;

import com.telranex.android.view.reader.BookActivity;
import com.telranex.android.view.reader.view.animation.PageAnimator;

/**
 * The page the reader shows: BookPageView draws the pages and reads the touches and keys, this view
 * shows them through a PageAnimator, which turns them.
 */
public class PageFlipView extends BookPageView {

    public PageFlipView(BookActivity activity) {
        super(activity);
        pageAnimator = new PageAnimator(this);
    }

    /** New metrics: the pages are laid out again. */
    @Override
    public void prepareLayout() {
        // The read state may still be null before a book is loaded, so the cache is only cleared
        // once a state exists.
        if (activity.getReadState() != null) {
            activity.getReadState().clearCache();
        }
    }

    @Override
    public void updatePageView(boolean t) {
        // The boolean is ignored; postInvalidate queues the redraw onto the UI thread rather than
        // drawing now, so it works from any thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        pageAnimator.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        activity.onPageSizeChanged(w, h);
    }

    /** A turn ended: the reader moves to the page it uncovered. */
    public void onFlipFinished(boolean forward) {
        // Both flags are cleared before the activity is told, so code the activity runs in
        // onPageTurned sees no turn in progress.
        flipActive = false;
        pageTurning = false;
        activity.onPageTurned(forward);
    }
}
