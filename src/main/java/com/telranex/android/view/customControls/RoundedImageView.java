/*
 * Clips the image's drawing to a rounded rectangle the size of the view. The path is rebuilt on
 * every onDraw from the current width and height, so the corners follow any resize. The
 * save/restore pair confines the clip to the superclass's drawing.
 */
package com.telranex.android.view.customControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telranex.android.common.utils.AppUtils;

/**
 * A picture with rounded corners (6dp).
 */
public class RoundedImageView extends ImageView {
    /**
     * One path is reused across draws and reset before each use.
     */
    private final Path clip = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = AppUtils.dip2px(6);
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
