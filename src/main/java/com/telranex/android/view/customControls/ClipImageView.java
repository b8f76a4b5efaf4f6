/*
 * Shows a bitmap scaled to fit and centred, with a white square outline marking the part clip will
 * cut; clip crops the centred square of the full-size bitmap and shrinks it to AVATAR_SIZE when
 * larger. The methods that touch the bitmap are synchronized, so release can recycle it from
 * another thread while no draw is using it.
 */
package com.telranex.android.view.customControls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a picture fitted into the view with the square that will be cut from it framed; clip
 * gives that square (the middle of the picture, at most AVATAR_SIZE pixels a side).
 */
public class ClipImageView extends View {
    private static final int AVATAR_SIZE = 300;

    private final Paint framePaint = new Paint();
    private Bitmap bitmap;

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public synchronized void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** The square cut from the middle of the picture. */
    public synchronized Bitmap clip() {
        // Needs a bitmap to be set, as clip reads it directly.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: an 800x600 bitmap gives side 600 and a crop starting at (100, 0); 600 is over
        // 300, so the result is scaled to 300x300.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        return side > AVATAR_SIZE ? Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true) : square;
    }

    /** Lets the picture go; from any thread. */
    public synchronized void release() {
        if (bitmap != null) {
            // Recycled and dropped together, so onDraw then sees null and draws nothing.
            bitmap.recycle();
            bitmap = null;
        }
        // postInvalidate rather than invalidate, because this may run off the UI thread.
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // The smaller of the two ratios keeps the whole picture visible.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        int w = (int) (bitmap.getWidth() * scale);
        int h = (int) (bitmap.getHeight() * scale);
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        canvas.drawBitmap(bitmap, null, new Rect(left, top, left + w, top + h), null);
        // Example: an 800x600 bitmap in a 400x800 view scales by 0.5 to 400x300 at top 250; the
        // frame is a 300 square at (50, 250), which is clip's crop on screen.
        int side = Math.min(w, h);
        int x = (getWidth() - side) / 2;
        int y = (getHeight() - side) / 2;
        canvas.drawRect(x, y, x + side, y + side, framePaint);
    }
}
