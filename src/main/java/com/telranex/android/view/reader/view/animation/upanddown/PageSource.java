/*
 * Declares what a rendered page offers to the reader: its bitmap, chapter and page position, page
 * count, progress, title and finished state, along with recycling and visibility control.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.graphics.Bitmap;

public interface PageSource {
    public abstract Bitmap getBitmap();

    public abstract int getChapterIndex();

    public abstract int getPageCount();

    public abstract int getPageIndex();

    public abstract float getProgress();

    public abstract String getTitle();

    public abstract boolean isFinished();

    public abstract void recycle();

    public abstract void setVisible(boolean visible);
}
