/*
 * A single refresh() callback whose meaning each implementer sets.
 */
package com.telranex.android.view.reader.view;


/**
 * One callback: implementers decide what refresh() redraws.
 */
public interface TextSelectListener {
    void refresh();
}
