/*
 * When called with Boolean true, opens the pop browser on the NativeInterface's activity at the
 * base URL plus POP_BROWSER_PATH. Null or false does nothing, and it always returns null.
 */
package com.telranex.android.view.bookstore;

import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;

class OpenBrowserCallback implements CallBackInterface {

    final NativeInterface nativeInterface;

    OpenBrowserCallback(NativeInterface nativeInterface) {
        this.nativeInterface = nativeInterface;
    }

    @Override
    public Object callBack(Object object) {
        if( object != null && (Boolean) object )
            this.nativeInterface.activity.openPopBrowser(AppUtils.getBaseUrl() + AppConstants.POP_BROWSER_PATH);
        return null;
    }
}
