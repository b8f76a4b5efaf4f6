/*
 * A FrameLayout with one image and one title. show puts a banner there and loads its picture with
 * Glide. A single BannerScrollTask is posted with postDelayed and posts itself again from next, so
 * at most one turn is pending, under the scrolling flag. held follows an ongoing touch: it pauses
 * turning, and through canUpdate it tells callers to hold back new data.
 */
package com.telranex.android.view.bookstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.bumptech.glide.Glide;
import com.telranex.android.model.json.BannerBean;

import java.util.List;

/**
 * The banner carousel: shows one banner (picture and title) at a time and, while auto-scrolling,
 * the next one every four seconds. New data does not replace the banners while the user holds one.
 */
public class ViewBanner extends FrameLayout {
    private static final long SCROLL_DELAY = 4000L;

    private final ImageView image;
    private final TextView title;
    /**
     * One instance is used for both posting and removing, so that removeCallbacks in
     * stopAutoScroll finds it.
     */
    private final Runnable nextTask = new BannerScrollTask(this);
    private List<BannerBean> banners;
    private int shown;
    private boolean held;
    private boolean scrolling;

    public ViewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_banner, this);
        image = (ImageView) findViewById(R.id.banner_image);
        title = (TextView) findViewById(R.id.banner_title);
    }

    public boolean canUpdate() {
        return !held;
    }

    public void setData(List<BannerBean> banners) {
        this.banners = banners;
        show(0);
    }

    void show(int index) {
        // Wraps around: with 3 banners, the turn after index 2 calls show(3), which shows index 0.
        shown = index % banners.size();
        BannerBean banner = banners.get(shown);
        title.setText(banner.getTitle());
        Glide.with(getContext()).load(banner.getImageUrl()).into(image);
    }

    /** Shows the next banner and plans the one after, while it scrolls. */
    void next() {
        // A task already queued before stopAutoScroll stops here without posting itself again.
        if (!scrolling) {
            return;
        }
        if (banners != null && !held) {
            show(shown + 1);
        }
        // Posted again even while held or without data, so turning resumes on a later tick once
        // the touch ends.
        postDelayed(nextTask, SCROLL_DELAY);
    }

    public void startAutoScroll() {
        if (!scrolling) {
            scrolling = true;
            // The guard stops repeated starts from queuing a second chain of turns.
            postDelayed(nextTask, SCROLL_DELAY);
        }
    }

    public void stopAutoScroll() {
        scrolling = false;
        removeCallbacks(nextTask);
    }

    public void destroy() {
        stopAutoScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any event except UP or CANCEL counts as held, so DOWN and MOVE set it and lifting the
        // finger clears it.
        held = ev.getActionMasked() != MotionEvent.ACTION_UP && ev.getActionMasked() != MotionEvent.ACTION_CANCEL;
        return super.dispatchTouchEvent(ev);
    }
}
