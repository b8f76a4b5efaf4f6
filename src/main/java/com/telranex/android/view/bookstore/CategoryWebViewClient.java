package com.telranex.android.view.bookstore;

import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

/**
 * Every link on the category's local pages opens in the pop browser (the app's URL actions,
 * UrlActionHandler, come with the browsers). Returning true stops the WebView from navigating
 * itself.
 */
@NBSInstrumented
class CategoryWebViewClient extends NBSWebViewClient {

    final CategoryFragment fragment;

    CategoryWebViewClient(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        fragment.mainActivity.openPopBrowser(url);
        return true;
    }
}
