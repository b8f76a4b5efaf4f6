/*
 * Lets a UrlActionHandler outcome restart the category fragment's pull-to-refresh. Any non-null
 * result is ignored, and callBack always returns null.
 */
package com.telranex.android.view.bookstore;

import com.telranex.android.model.CallBackInterface;

/**
 * A null result from UrlActionHandler triggers a category refresh.
 */
class CategoryRefreshCallback implements CallBackInterface {

    final CategoryWebViewClient webViewClient;

    CategoryRefreshCallback(CategoryWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Override
    public Object callBack(Object result) {
        if( result == null ) {
            // The fragment and its refresh layout are both reached through the web view client,
            // and the layout is passed in as if the user had pulled it.
            webViewClient.fragment.onRefreshBegin(webViewClient.fragment.refreshLayout);
        }
        return null;
    }
}
