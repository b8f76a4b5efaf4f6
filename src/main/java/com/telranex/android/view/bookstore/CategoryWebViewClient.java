package com.telranex.android.view.bookstore;

import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.telranex.android.view.browser.UrlActionHandler;

/**
 * Every link on the category's local pages is routed to UrlActionHandler. Returning true stops the
 * WebView from navigating itself.
 */
@NBSInstrumented
class CategoryWebViewClient extends NBSWebViewClient {

    final CategoryFragment fragment;

    CategoryWebViewClient(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        UrlActionHandler.handleUrl(fragment.mainActivity, url, new UrlLoadCallback(this));
        return true;
    }
}
