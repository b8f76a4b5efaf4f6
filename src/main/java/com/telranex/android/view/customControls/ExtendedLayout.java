/*
 * Makes the whole bar its own click listener; each tap flips rate between 0 and 1 and passes the
 * new value on.
 */
package com.telranex.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A bar that folds and unfolds what belongs to it: each tap turns the fold rate between 0
 * (unfolded) and 1 (folded) and tells the listener.
 */
public class ExtendedLayout extends LinearLayout implements View.OnClickListener {
    private ExtendedLayoutListener listener;
    /**
     * Starts at 0, unfolded; only 0 and 1 are ever assigned.
     */
    private float rate;

    public ExtendedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setExtendedLayoutListener(ExtendedLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only exactly 0 turns into 1; any other value turns into 0.
        rate = rate == 0f ? 1f : 0f;
        if (listener != null) {
            // Without a listener the rate still flips, so a listener set later starts from
            // whatever state the taps left.
            listener.onExpandRateChanged(rate);
        }
    }

    /** Told the fold rate, from 0 (unfolded) to 1 (folded). */
    public interface ExtendedLayoutListener {
        void onExpandRateChanged(float rate);
    }
}
