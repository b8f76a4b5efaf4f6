/*
 * A LinearLayout that carries one Line, the laid-out reader row it stands for, in a public field
 * with a plain getter and setter. Subclasses can keep the line elsewhere by overriding both
 * accessors.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BaseView extends LinearLayout {
    public Line line;

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Line getLine() {
        return line;
    }

    public void setLine(Line line) {
        this.line = line;
    }
}
