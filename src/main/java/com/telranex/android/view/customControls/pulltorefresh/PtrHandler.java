/*
 * A callback pair for PtrFrameLayout. checkCanRefresh gates each pull before the frame takes the
 * touch, and onRefreshBegin runs once for each qualifying release.
 */
package com.telranex.android.view.customControls.pulltorefresh;

import android.view.View;

/**
 * Decides whether a pull may start, and refreshes when the user let go far enough down.
 */
public interface PtrHandler {
    boolean checkCanRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
