/*
 * Passes each vertical scroll change to a listener, together with the largest scroll offset the
 * content allows. The maximum is recomputed on every change, so it follows changes to the child's
 * height.
 */
package com.telranex.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scrolling page that tells its listener how far it is scrolled (and how far it can be).
 */
public class ScrollableLayout extends ScrollView {
    private ScrollChangeListener listener;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangeListener(ScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // The maximum is the child's height minus the viewport, never negative. For example, a
            // 3000 px child in a 1000 px view gives 2000. A child shorter than the view, or no
            // child, gives 0.
            int max = getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getHeight() - getHeight());
            // Only the new vertical offset t is passed on; the horizontal and old values are
            // dropped.
            listener.onScroll(t, max);
        }
    }

    /** Hears the page scroll: currentY pixels down, of at most maxY. */
    public interface ScrollChangeListener {
        void onScroll(int currentY, int maxY);
    }
}
