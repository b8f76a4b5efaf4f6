/*
 * View for the reader that paints the background colour from the read settings and then draws the
 * page view's current page bitmap at the top-left corner when one exists.
 */
package com.telranex.android.view.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

class ReaderCanvasView extends View {
    final BookActivity activity;

    ReaderCanvasView(BookActivity iActivity, Context context) {
        super(context);
        this.activity = iActivity;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawColor(this.activity.getReadSettings().getBgColor());
        if (this.activity.pageView.currentPageBitmap != null) {
            canvas.drawBitmap(this.activity.pageView.currentPageBitmap, 0, 0, null);
        }
    }
}
