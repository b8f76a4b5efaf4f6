/*
 * Records the pass of the guide when its next button is tapped, both in preferences and in the
 * static hasShown, then replaces itself with the book-age screen. LoadingActivity reloads hasShown
 * from the same SHOWN_KEY on every start.
 */
package com.telranex.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.PrefUtils;

/**
 * The first-run guide. Once passed it is marked shown for good and leads to the book-age step,
 * handing on the intent's action and data (a push's route).
 */
public class GuidePageActivity extends BaseActivity implements View.OnClickListener {
    static final String SHOWN_KEY = "isGuidePageShown";
    public static boolean hasShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_next_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        hasShown = true;
        PrefUtils.putBoolean(SHOWN_KEY, true);
        startActivity(new Intent(getIntent().getAction(), getIntent().getData(), this, BookAgeActivity.class));
        // finish() takes the guide off the back stack, so Back from the next screen does not
        // return to it.
        finish();
    }
}
