/*
 * An expandable list that is its own scroll listener and its own long-press Runnable. Scrolling to
 * the last row reaches onBottom through EdgeSwitchMap. A touch arms a long-press timer that, if it
 * fires, gathers lines and lays a SelectionHandleView over the list, while a short touch that does
 * not move calls the reader's onTextTapped. The selected lines and the overlay stay until
 * clearSelection, which the popup buttons and each new long press call.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The scroll reader: one group per chapter, one row per laid-out line. Reaching the bottom tells
 * the OnBottomListener (the next chapter follows); a long press selects the text on screen, a tap
 * tells the reader.
 */
public class UpAndDownExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener, Runnable {

    /** The edges the list can reach while scrolling. */
    public enum Edge {
        TOP, BOTTOM
    }

    /** Learns that the list was scrolled to its end. */
    public interface OnBottomListener {
        void onBottom();
    }

    ReaderContract.BookActivityBean reader;
    /** The lines on screen, with tops relative to the list, while text is selected. */
    ArrayList<Line> lines = new ArrayList<Line>();
    private OnBottomListener onBottomListener;
    private SelectionHandleView selectionView;
    private final Point touchDownPoint = new Point();
    private final int touchSlop;
    /** A touch that neither moved nor lasted into a long press is a tap. */
    private boolean tapPending;

    public UpAndDownExpandableListView(Context context) {
        super(context);
        // The context must implement ReaderContract.BookActivityBean, or construction throws
        // ClassCastException.
        reader = (ReaderContract.BookActivityBean) context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // No indicator, dividers or scrollbar, so the laid-out lines stack with no gaps between
        // rows.
        setGroupIndicator(null);
        setDivider(null);
        setChildDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setOnScrollListener(this);
    }

    public void setOnBottomListener(OnBottomListener listener) {
        this.onBottomListener = listener;
    }

    /** Opens every chapter's group so its lines show. */
    public void expandAll() {
        for (int i = 0; i < getExpandableListAdapter().getGroupCount(); i++) {
            expandGroup(i);
        }
    }

    /** The line at the top of the list (a chapter's first line for its group row), null while it shows none. */
    public Line getTopLine() {
        long position = getExpandableListPosition(getFirstVisiblePosition());
        if (getChildCount() == 0 || getPackedPositionType(position) == PACKED_POSITION_TYPE_NULL) {
            return null;
        }
        // A group row has child -1, so max(0, …) gives that chapter's first line; the adapter must
        // be a BookExpandableAdapter.
        return ((BookExpandableAdapter) getExpandableListAdapter()).getLine(getPackedPositionGroup(position),
                Math.max(0, getPackedPositionChild(position)));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 40, visible 12 and total 52 reach the end. This fires on every scroll
        // callback while the end is on screen, so onBottom may run many times.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            onEdge(Edge.BOTTOM);
        }
    }

    private void onEdge(Edge edge) {
        switch (EdgeSwitchMap.$SwitchMap$com$telranex$android$view$reader$view$animation$upanddown$UpAndDownExpandableListView$Edge[edge.ordinal()]) {
            case 2:
                if (onBottomListener != null) {
                    onBottomListener.onBottom();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownPoint.set((int) ev.getX(), (int) ev.getY());
                tapPending = true;
                removeCallbacks(this);
                // Any earlier pending run is removed first, so only one long press can fire per
                // touch.
                postDelayed(this, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement past the touch slop on either axis is a scroll, so it is neither a tap
                // nor a long press.
                if (Math.abs(ev.getX() - touchDownPoint.x) > touchSlop || Math.abs(ev.getY() - touchDownPoint.y) > touchSlop) {
                    tapPending = false;
                    removeCallbacks(this);
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(this);
                // run clears tapPending, so a release after a long press is not reported as a tap.
                if (tapPending) {
                    tapPending = false;
                    reader.onTextTapped();
                }
                break;
            default:
                // Any other action, such as a cancel, drops both the tap and the pending long
                // press.
                tapPending = false;
                removeCallbacks(this);
                break;
        }
        // Always passed on, so the list still scrolls and flings.
        return super.onTouchEvent(ev);
    }

    /** The long press: the lines on screen are selected from the paragraph touched. */
    @Override
    public void run() {
        tapPending = false;
        clearSelection();
        lines.clear();
        for (int i = 0; i < getChildCount(); i++) {
            // Only the first line row on screen is used: its group and child fetch the surrounding
            // lines, and the loop stops there.
            long position = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(position) == PACKED_POSITION_TYPE_CHILD) {
                List<Line> around = ((BookExpandableAdapter) getExpandableListAdapter()).getLines(
                        getPackedPositionGroup(position), getPackedPositionChild(position));
                if (around != null) {
                    for (Line line : around) {
                        // Shifts each returned line's scrollY by its row's top so the line is
                        // measured from the list's top.
                        line.setScrollY(line.getScrollY() + getChildAt(i).getTop());
                        lines.add(line);
                    }
                }
                break;
            }
        }
        // The factory may return null, and then nothing is added; otherwise the overlay fills the
        // parent, which must be a ViewGroup.
        selectionView = SelectionHandleView.SelectionViewFactory.create(getContext(), this, touchDownPoint);
        if (selectionView != null) {
            ((ViewGroup) getParent()).addView(selectionView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Ends the selection: its handles and popup go away. */
    public void clearSelection() {
        if (selectionView != null) {
            // Released before it is detached from its own parent; after this, a second call does
            // nothing.
            selectionView.release();
            ((ViewGroup) selectionView.getParent()).removeView(selectionView);
            selectionView = null;
        }
    }
}
