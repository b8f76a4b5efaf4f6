package com.telranex.android.view.browser;

import com.telranex.android.view.BaseActivity;

/**
 * The pop-up browser (extra url). Its screen joins the app with its own area (the browsers); other screens already open it.
 */
public class PopBrowserActivity extends BaseActivity {
}
