/*
 * Turns a downward drag on its first child into a single refresh request. onInterceptTouchEvent
 * records where each touch went down. It takes over the gesture once the finger has moved down
 * past the touch slop while the child sits at its top. onTouchEvent then waits for the finger to
 * lift. The refreshing flag is set by a request and cleared only by finishRefresh, so a second
 * pull in between asks nothing.
 */
package com.telranex.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.telranex.android.common.utils.AppUtils;

/**
 * Holds a list; pulling the list down from its top further than 60dp asks the listener to
 * refresh, once, until finishRefresh.
 */
public class PullRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private OnRefreshListener listener;
    private float downY;
    private boolean refreshing;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DOWN passes through here even when a child goes on to handle the touch, so downY is
        // always the start of the current gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        // canScrollVertically(-1) being false means the child cannot scroll further up, so only a
        // drag from its top is taken over.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop
                && !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Uses the full finger travel from downY. For example, if 60dp is 120 px, lifting 130 px
        // below the start asks for a refresh and lifting 110 px below it does not.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && listener != null
                && ev.getY() - downY > AppUtils.dip2px(60)) {
            refreshing = true;
            listener.onRefresh();
        }
        // Returning true keeps the rest of the gesture, including UP, arriving here.
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
