/*
 * A TextView used as a browser tool bar title; setTitleText only forwards the string to setText.
 */
package com.telranex.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title of a browser's tool bar.
 */
public class TDToolbarView extends TextView {

    public TDToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleText(String title) {
        setText(title);
    }
}
