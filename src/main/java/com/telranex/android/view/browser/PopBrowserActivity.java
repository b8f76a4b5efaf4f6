package com.telranex.android.view.browser;

import android.os.Bundle;

import com.android.xiusebook.R;
import com.telranex.android.view.BaseActivity;

/**
 * The pop-up browser (extra url). Its screen joins the app with its own area (the browsers); other screens already open it.
 */
public class PopBrowserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_browser);
    }
}
