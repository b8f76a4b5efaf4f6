/*
 * Shows a text placeholder for a screen's content state and hides itself while the content is
 * shown. setStatus picks the visibility and the text. A tap in the failed state switches to
 * loading and then asks the listener to retry, with byUser true.
 */
package com.telranex.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.AppUtils;

/**
 * The state of a screen's content in place of it: 0 failed (a tap retries), 1 the content itself
 * (this view hides), 2 loading, 3 nothing to show.
 */
public class TDStatusView extends TextView implements View.OnClickListener {
    /** The action of a tap on the failed state. */
    public static final int ACTION_RETRY = 32;

    private StatusActionListener listener;
    /**
     * Starts at 1, so taps do nothing until setStatus(0) has been called.
     */
    private int status = 1;

    public TDStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setStatusActionListener(StatusActionListener listener) {
        this.listener = listener;
    }

    /** Moves the status text down by that many dp (for a status under a header). */
    public void setOffset(int dp) {
        // Only the top padding changes; left, right and bottom keep their current values.
        setPadding(getPaddingLeft(), AppUtils.dip2px(dp), getPaddingRight(), getPaddingBottom());
    }

    public void setStatus(int status) {
        this.status = status;
        // Any status other than 1 makes the view visible. Values other than 0, 2 and 3 leave the
        // previous text in place.
        setVisibility(status == 1 ? GONE : VISIBLE);
        if (status == 0) {
            setText(R.string.status_error);
        } else if (status == 2) {
            setText(R.string.status_loading);
        } else if (status == 3) {
            setText(R.string.status_empty);
        }
    }

    @Override
    public void onClick(View v) {
        if (status == 0 && listener != null) {
            // Switching to 2 before calling the listener means a second tap, made while the retry
            // is under way, finds status 2 and does nothing.
            setStatus(2);
            listener.onAction(ACTION_RETRY, true);
        }
    }

    /** Receives the status view's actions; byUser tells a tap from the app's own call. */
    public interface StatusActionListener {
        void onAction(int action, boolean byUser);
    }
}
