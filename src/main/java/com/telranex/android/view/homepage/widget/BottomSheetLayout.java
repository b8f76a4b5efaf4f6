/*
 * Shows a layer over a page and routes taps on it through a SheetCallback: show stores the
 * callback and reports at once, and a tap on the layer itself asks the callback whether to hide.
 */
package com.telranex.android.view.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A sheet over a page: its content on a dimmed background. A tap on the background asks the
 * callback whether the sheet may close.
 */
public class BottomSheetLayout extends FrameLayout implements View.OnClickListener {
    private SheetCallback callback;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only clicks that land on the layout itself, not on a child that takes them, reach
        // onClick.
        setOnClickListener(this);
    }

    public void show(SheetCallback callback) {
        this.callback = callback;
        setVisibility(VISIBLE);
        callback.onShown();
    }

    @Override
    public void onClick(View v) {
        if (callback.onDismissRequested()) {
            setVisibility(GONE);
        }
    }

    /** Told when the sheet shows, and asked when the user would close it (true: it closes). */
    public interface SheetCallback {
        void onShown();

        boolean onDismissRequested();
    }
}
