/*
 * Treats a null or false answer as permission to leave: it clears the redirect flag and then
 * performs the activity's normal back navigation, while true leaves the page in place.
 */
package com.telranex.android.view.browser;

import com.telranex.android.model.CallBackInterface;

class BackPressCallback implements CallBackInterface {

    final MainBrowserActivity activity;

    BackPressCallback(MainBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object object) {
        if (null == object || !((Boolean) object)) {
            activity.isRedirecting = false;
            activity.onBackPressed();
        }
        return null;
    }
}
