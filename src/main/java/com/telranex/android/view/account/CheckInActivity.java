package com.telranex.android.view.account;

import android.os.Bundle;

import com.android.xiusebook.R;
import com.telranex.android.view.BaseActivity;

/**
 * The daily check-in. Its screen joins the app with its own area (the personal centre); other screens already open it.
 */
public class CheckInActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
    }
}
