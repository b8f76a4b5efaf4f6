/*
 * Does pull-to-refresh by moving its last child down. onInterceptTouchEvent records downY. It
 * takes over a downward move beyond the touch slop when no refresh runs and the handler agrees.
 * onTouchEvent moves the content by half the finger's travel and decides on release whether to
 * refresh. onPull is the single hook for every offset change, and subclasses extend it. The
 * refreshing flag is set by a qualifying release and cleared only by refreshComplete, and it
 * blocks new pulls in between.
 */
package com.telranex.android.view.customControls.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.telranex.android.common.utils.AppUtils;

/**
 * Holds one content view under a header. Pulling the content down (when the handler allows it)
 * moves it with the finger; letting go further than 60dp down starts a refresh, until
 * refreshComplete.
 */
public class PtrFrameLayout extends FrameLayout {
    private final int touchSlop;
    private PtrHandler handler;
    private boolean keepHeaderWhenRefresh;
    private boolean refreshing;
    private float downY;
    /**
     * Left null here; subclasses assign it.
     */
    protected View header;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    /** Whether the header stays in sight while refreshing. */
    public void setKeepHeaderWhenRefresh(boolean keep) {
        keepHeaderWhenRefresh = keep;
    }

    public void refreshComplete() {
        refreshing = false;
        // Moves the content back to 0 and lets a subclass reset its header.
        onPull(0, false);
    }

    private View getContent() {
        // The content is the last child, so views added before it lie beneath it and come into
        // sight as it moves down.
        return getChildAt(getChildCount() - 1);
    }

    /** The content moved by offset pixels; refreshing: a refresh runs. */
    protected void onPull(float offset, boolean refreshing) {
        getContent().setTranslationY(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        // Without a handler, or while refreshing, no pull is taken over.
        return !refreshing && handler != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getY() - downY > touchSlop && handler.checkCanRefresh(this, getContent(), header);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Half the finger's travel, never negative: 300 px down gives 150, and a finger above
        // downY gives 0.
        float offset = Math.max(0, (ev.getY() - downY) / 2);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            onPull(offset, false);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Only UP can start a refresh; CANCEL always springs back. If 60dp is 120 px, the
            // finger must lift more than 240 px below downY.
            refreshing = ev.getActionMasked() == MotionEvent.ACTION_UP && offset > AppUtils.dip2px(60);
            // With keepHeaderWhenRefresh, the content rests 60dp down during the refresh;
            // otherwise it returns to 0 at once.
            onPull(refreshing && keepHeaderWhenRefresh ? AppUtils.dip2px(60) : 0, refreshing);
            if (refreshing) {
                handler.onRefreshBegin(this);
            }
        }
        // Returning true keeps the gesture's later events arriving here.
        return true;
    }
}
