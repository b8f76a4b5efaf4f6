/*
 * A HorizontalScrollView whose touch handling is off until setScrollable(true); while off, it
 * neither takes touches from its children nor scrolls.
 */
package com.telranex.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that scrolls only while it is set scrollable (its content is wider
 * than it).
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {
    /**
     * False by default, so a new view does not scroll until told to.
     */
    private boolean scrollable;

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: while not scrollable the parent's handling does not run at all, so no
        // drag starts.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
