/*
 * Builds a PopBrowser from the url extra and sets it to finish this activity when it closes.
 */
package com.telranex.android.view.browser;

import android.os.Bundle;

import com.telranex.android.view.BaseActivity;

/**
 * The pop-up browser (extra url): hosts a PopBrowser, whose first page is posted with the link's
 * query string, and finishes when it closes.
 */
public class PopBrowserActivity extends BaseActivity {
    PopBrowser popBrowser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // A URL without a question mark gets one appended, for example "a/b" becomes "a/b?"; a URL
        // that already holds one is passed unchanged.
        popBrowser = new PopBrowser(this, url.contains("?") ? url : url + "?");
        popBrowser.setFinishOnClose(true);
    }
}
