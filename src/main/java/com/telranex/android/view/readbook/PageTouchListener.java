/*
 * Forwards the x position of each finger lift on the page view to the activity, which decides what
 * a tap there does.
 */
package com.telranex.android.view.readbook;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the local reader's page goes to the reader.
 */
class PageTouchListener implements View.OnTouchListener {
    final MyBookActivity activity;

    PageTouchListener(MyBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.onPageTap(event.getX());
        }
        // Returning true for every event, including the down, is what makes the view go on
        // delivering the gesture through to the up.
        return true;
    }
}
