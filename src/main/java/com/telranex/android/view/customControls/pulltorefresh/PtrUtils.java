/*
 * A ready check for PtrHandler.checkCanRefresh. It allows a pull only while the content cannot
 * scroll further up; the frame and the header do not affect the result.
 */
package com.telranex.android.view.customControls.pulltorefresh;

import android.view.View;

/**
 * Helpers of the pull-to-refresh frame.
 */
public class PtrUtils {

    /** Whether the content shows its top, so that a pull down may start. */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
