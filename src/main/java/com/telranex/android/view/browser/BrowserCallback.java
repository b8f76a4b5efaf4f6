package com.telranex.android.view.browser;

import com.telranex.android.model.CallBackInterface;

class BrowserCallback implements CallBackInterface {

    final MainBrowserActivity activity;

    BrowserCallback(MainBrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * Null reloads the page, and close_popBrower does nothing. book_add_success marks the shelf for
     * a refresh and calls judgeBookShelf(1) in the page, and any other value loads as a URL.
     */
    @Override
    public Object callBack(Object object) {
        if (object != null) {
            String action = String.valueOf(object);
            if (action.endsWith("close_popBrower")) {
            } else if (action.endsWith("book_add_success")) {
                activity.shelfNeedsUpdate = true;
                activity.webViewManager.getWebView().loadUrl("javascript:judgeBookShelf(1)");
            } else {
                activity.loadPage(action, true);
            }
        } else {
            activity.reloadPage();
        }
        return null;
    }
}
