/*
 * Drives PageFlipView's page turns from three bitmaps given by setPageBitmaps, with offset as the
 * only position state. The calls go in order: onTouchDown records the start x, flipPage picks the
 * direction and starts the turn, onTouchMove drags the page, and onTouchUp posts a FlipStepTask.
 * That task calls step every 16 ms until the page has travelled a full width and onFlipFinished is
 * called. cancelFlip can stop this at any point, and draw paints whatever offset holds.
 */
package com.telranex.android.view.reader.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.telranex.android.view.reader.view.PageFlipView;

/**
 * Turns the page reader's pages: going forward the page slides off to the left and uncovers the
 * next; going back the previous page slides in from the left over it. It follows the finger while
 * a page is dragged and finishes the turn on release.
 */
public class PageAnimator {
    /** The share of the page width a turn moves in one frame. */
    private static final float STEP = 0.12f;
    final PageFlipView view;
    private final Paint shadowPaint = new Paint();
    private Bitmap current;
    private Bitmap next;
    private Bitmap prev;
    private boolean turning;
    private boolean forward;
    private float downX;
    /** How far the moving page has gone, negative to the left. */
    float offset;
    /**
     * Non-null only while the release animation runs; while it is set, further drags and releases
     * do nothing.
     */
    FlipStepTask stepTask;

    public PageAnimator(PageFlipView view) {
        this.view = view;
        shadowPaint.setColor(0x33000000);
    }

    public void setPageBitmaps(Bitmap current, Bitmap next, Bitmap prev) {
        this.current = current;
        this.next = next;
        this.prev = prev;
    }

    public void onTouchDown(float x, float y) {
        downX = x;
        offset = 0;
    }

    /** A turn in that direction begins. */
    public void flipPage(boolean forward) {
        this.forward = forward;
        turning = true;
        offset = 0;
    }

    public void onTouchMove(float x, float y) {
        if (turning && stepTask == null) {
            // Clamped so the page moves only the chosen way: going forward with the finger down at
            // 500, x 380 gives -120 and x 600 gives 0.
            offset = forward ? Math.min(0, x - downX) : Math.max(0, x - downX);
            view.postInvalidate();
        }
    }

    /** The finger let go: the turn runs to its end. */
    public void onTouchUp(float x, float y) {
        if (turning && stepTask == null) {
            stepTask = new FlipStepTask(this);
            view.post(stepTask);
        }
    }

    /** Stops a turn; the page stays where it was. */
    public void cancelFlip() {
        if (stepTask != null) {
            view.removeCallbacks(stepTask);
            stepTask = null;
        }
        turning = false;
        offset = 0;
    }

    /** Moves the page one frame on; at the end of the turn the view learns of it. */
    void step() {
        float width = view.getWidth();
        // In a 1080-px view a frame moves 129.6 px, so from 0 the turn ends on the ninth frame
        // (1166.4 ≥ 1080). The page always moves in the turn's direction, starting from wherever
        // the drag left it.
        offset += (forward ? -STEP : STEP) * width;
        if (Math.abs(offset) >= width) {
            stepTask = null;
            turning = false;
            offset = 0;
            view.onFlipFinished(forward);
            return;
        }
        view.invalidate();
        view.postDelayed(stepTask, 16);
    }

    public void draw(Canvas canvas) {
        if (current == null) {
            return;
        }
        if (!turning) {
            canvas.drawBitmap(current, 0, 0, null);
        } else if (forward) {
            canvas.drawBitmap(next, 0, 0, null);
            canvas.drawBitmap(current, offset, 0, null);
            canvas.drawRect(offset + view.getWidth(), 0, offset + view.getWidth() + 8, view.getHeight(), shadowPaint);
        } else {
            canvas.drawBitmap(current, 0, 0, null);
            // prev starts one width left of offset, so at offset 0 it is fully off screen; the
            // 8-px shadow follows its right edge.
            canvas.drawBitmap(prev, offset - view.getWidth(), 0, null);
            canvas.drawRect(offset, 0, offset + 8, view.getHeight(), shadowPaint);
        }
    }
}
