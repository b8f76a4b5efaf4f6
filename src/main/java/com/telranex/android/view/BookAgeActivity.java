/*
 * Records the pass of this screen when its enter button is tapped, both in preferences and in the
 * static hasShown, then replaces itself with the home screen. LoadingActivity reloads hasShown
 * from the same SHOWN_KEY on every start.
 */
package com.telranex.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.PrefUtils;

/**
 * The step after the guide. Once passed it is marked shown for good and opens the home screen,
 * handing on the intent's action and data (a push's route).
 */
public class BookAgeActivity extends BaseActivity implements View.OnClickListener {
    static final String SHOWN_KEY = "isBookAgeShown";
    public static boolean hasShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_age);
        findViewById(R.id.book_age_enter_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        hasShown = true;
        PrefUtils.putBoolean(SHOWN_KEY, true);
        startActivity(new Intent(getIntent().getAction(), getIntent().getData(), this, TDMainActivity.class));
        // finish() takes this screen off the back stack, so Back from the home screen does not
        // come back here.
        finish();
    }
}
