package com.telranex.android.view.setting;

import com.telranex.android.view.BaseActivity;

/**
 * The reading preferences. Its screen joins the app with its own area (the personal centre); other screens already open it.
 */
public class PredilectionActivity extends BaseActivity {
}
