/*
 * A BaseView that keeps its Line in its own private field through overridden getLine and setLine.
 * The inherited public line field is left untouched, so only these accessors see the bound line.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.content.Context;
import android.util.AttributeSet;

public class NoNetView extends BaseView {
    private Line boundLine;

    public NoNetView(Context context) {
        super(context);
    }

    public NoNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoNetView(Context context, AttributeSet attrs, int defStyleAttr) {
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
