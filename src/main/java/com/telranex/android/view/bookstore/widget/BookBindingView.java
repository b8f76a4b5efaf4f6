/*
 * A TextView whose text and visibility are rebuilt from two flags each time either setter runs, so
 * the order of the setter calls does not matter.
 */
package com.telranex.android.view.bookstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.xiusebook.R;

/**
 * What a book asks of its reader on the detail page: a bound phone (binding), a user level
 * (level); hidden when it asks neither.
 */
public class BookBindingView extends TextView {
    private boolean binding;
    private boolean level;

    public BookBindingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBinding(boolean binding) {
        this.binding = binding;
        update();
    }

    public void setLevel(boolean level) {
        this.level = level;
        update();
    }

    private void update() {
        String text = binding ? getContext().getString(R.string.book_need_binding) : "";
        if (level) {
            // The separator is added only when the binding text is already there. Both flags true
            // give the binding text, a dot, then the level text; level alone gives only the level
            // text.
            text += (binding ? " · " : "") + getContext().getString(R.string.book_need_level);
        }
        setText(text);
        setVisibility(binding || level ? VISIBLE : GONE);
    }
}
