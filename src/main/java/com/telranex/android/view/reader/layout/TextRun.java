/*
 * Holds one laid-out piece of text, whose place is fixed at construction, and draws it at its
 * baseline. y keeps the line's top and plays no part in drawing; only x and baseline place the
 * text.
 */
package com.telranex.android.view.reader.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One sign of a page line: where it stands, how wide it is and, inside a link, where the link
 * leads.
 */
public class TextRun {
    /** Links show in this colour, underlined. */
    private static final int LINK_COLOR = 0xff3366cc;
    private final String text;
    private final float x;
    private final float y;
    private final float baseline;
    private final float width;
    private final String link;

    /**
     * @param y the top of the run's line
     */
    public TextRun(String text, float x, float y, float baseline, float width, String link) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.baseline = baseline;
        this.width = width;
        this.link = link;
    }

    public String getText() {
        return text;
    }

    public float getX() {
        return x;
    }

    /** The top of the run's line. */
    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    /** The link the run belongs to, or null. */
    public String getLink() {
        return link;
    }

    public void draw(Canvas canvas, Paint paint) {
        // A link run draws with a fresh copy of the paint, made on every draw. The caller's paint
        // therefore keeps its colour and passes no underline on to the runs drawn after it.
        Paint runPaint = paint;
        if (link != null) {
            runPaint = new Paint(paint);
            runPaint.setColor(LINK_COLOR);
            runPaint.setUnderlineText(true);
        }
        canvas.drawText(text, x, baseline, runPaint);
    }
}
