/*
 * A subclass sets prepared once its views exist and implements onRetry to fetch its content.
 * lazyLoad calls onRetry only when prepared is set and, unless forced, only while the fragment is
 * not hidden.
 */
package com.telranex.android.view.reader.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A tab of a screen's tab bar that loads its content lazily: once its views are ready (prepared)
 * and it shows, or when asked to anyway (force).
 */
public abstract class BaseTabFragment extends Fragment {
    protected boolean prepared;

    /** As later support libraries have it; this one (r7) attaches through onAttach(Activity) only. */
    public void onAttach(Context context) {
    }

    public void lazyLoad(boolean force) {
        // Before prepared is set nothing loads, even when forced, so a subclass has to call
        // lazyLoad again after setting it.
        if (prepared && (force || !isHidden())) {
            onRetry();
        }
    }

    /** Asks for the tab's content (again). */
    public abstract void onRetry();

    /** The view of the tab that scrolls. */
    public abstract View getScrollableView();
}
