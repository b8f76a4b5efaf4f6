/*
 * Collects the runs of one line in order and draws them all with the caller's paint. The top, the
 * height and the paragraph flag are fixed when the line is made, so a line can only gain runs,
 * through the package-private add.
 */
package com.telranex.android.view.reader.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * A line of a page. A paragraph's first line is taller: the paragraph gap lies above its text.
 */
public class TextLine {
    private final ArrayList<TextRun> runs = new ArrayList<>();
    private final float top;
    private final float height;
    private final boolean paragraphStart;

    TextLine(float top, float height, boolean paragraphStart) {
        this.top = top;
        this.height = height;
        this.paragraphStart = paragraphStart;
    }

    void add(TextRun run) {
        runs.add(run);
    }

    public int getRunCount() {
        return runs.size();
    }

    public TextRun getRun(int index) {
        return runs.get(index);
    }

    public float getTop() {
        return top;
    }

    public float getHeight() {
        return height;
    }

    public boolean isParagraphStart() {
        return paragraphStart;
    }

    public void draw(Canvas canvas, Paint paint) {
        // Runs are drawn in the order they were added. Link runs copy the paint, so the paint
        // passed in is left as it was.
        for (TextRun run : runs) {
            run.draw(canvas, paint);
        }
    }
}
