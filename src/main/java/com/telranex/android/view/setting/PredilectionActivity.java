/*
 * Shows four reading-preference choices and marks the one whose value matches the stored
 * isReadingPreference. A click stores the chosen value, posts the bookstore update event and
 * closes the screen. CHOICES and PREFERENCES are parallel arrays: index i pairs a view id with the
 * value stored for it, so they must keep the same length and order.
 */
package com.telranex.android.view.setting;

import android.os.Bundle;
import android.view.View;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.view.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The reading preference (isReadingPreference: 1 male, 2 male publishing, 3 female, 5 female
 * publishing; 0 unset), which orders the bookstore's category sections. A choice is kept, told to
 * the bookstore ("event_update_bookstore") and closes the screen.
 */
public class PredilectionActivity extends BaseActivity implements View.OnClickListener {
    private static final int[] CHOICES = {R.id.predilection_male, R.id.predilection_male_publish,
            R.id.predilection_female, R.id.predilection_female_publish};
    private static final int[] PREFERENCES = {1, 2, 3, 5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_predilection);
        int current = PrefUtils.getInt("isReadingPreference");
        for (int i = 0; i < CHOICES.length; i++) {
            View choice = findViewById(CHOICES[i]);
            choice.setOnClickListener(this);
            // An unset preference of 0 matches no entry, so no choice starts selected.
            choice.setSelected(PREFERENCES[i] == current);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < CHOICES.length; i++) {
            // The preference is written before the event is posted, so a subscriber that reads it
            // on the event already sees the new value.
            if (CHOICES[i] == v.getId()) {
                PrefUtils.putValue("isReadingPreference", PREFERENCES[i]);
                EventBus.getDefault().post("event_update_bookstore");
                finish();
            }
        }
    }
}
