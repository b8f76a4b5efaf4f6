/*
 * Adds a 60dp text header to PtrFrameLayout and changes its wording from onPull. The header is
 * added in the constructor, before any inflated children. It therefore stays the first child,
 * under the content, while the content stays the last child, which the frame moves.
 */
package com.telranex.android.view.customControls.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.AppUtils;

/**
 * The pull-to-refresh frame with a text header: pull down, let go, refreshing.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    private final TextView headerText;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        addView(headerText, new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dip2px(60)));
        // Hands the header to the parent, which passes it on to the handler's checkCanRefresh.
        header = headerText;
    }

    @Override
    protected void onPull(float offset, boolean refreshing) {
        super.onPull(offset, refreshing);
        // The threshold is the same 60dp that PtrFrameLayout checks on release, so the release
        // text shows exactly when letting go would refresh.
        headerText.setText(refreshing ? R.string.ptr_refreshing
                : offset > AppUtils.dip2px(60) ? R.string.ptr_release : R.string.ptr_pull_down);
    }
}
