/*
 * Acts on a yes or no answer about the bookshelf: true clears the pending-update flag and then
 * refreshes the shelf, and false does nothing.
 */
package com.telranex.android.view.browser;

import com.telranex.android.model.CallBackInterface;

class ShelfUpdateCallback implements CallBackInterface {

    final MainBrowserActivity activity;

    ShelfUpdateCallback(MainBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object object) {
        boolean isUpdate = (Boolean) object;
        if (isUpdate) {
            activity.shelfNeedsUpdate = false;
            activity.refreshShelf();
        }
        return null;
    }
}
