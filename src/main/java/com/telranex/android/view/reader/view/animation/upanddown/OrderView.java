/*
 * A BaseView that stores its bound Line privately by overriding getLine and setLine. Code reading
 * the inherited public line field directly never sees the line set here.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.content.Context;
import android.util.AttributeSet;

public class OrderView extends BaseView {
    private Line boundLine;

    public OrderView(Context context) {
        super(context);
    }

    public OrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Line getLine() {
        return boundLine;
    }

    @Override
    public void setLine(Line line) {
        this.boundLine = line;
    }
}
