/*
 * A ProgressBar fixed to the platform's horizontal style, so layouts get a filling bar without
 * setting a style.
 */
package com.telranex.android.view.browser.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The thin bar over a web page that fills while the page loads (0 to 100).
 */
public class TDBrowserProgressBar extends ProgressBar {

    public TDBrowserProgressBar(Context context, AttributeSet attrs) {
        // The style attribute passed as the third argument gives every instance the horizontal
        // look.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
