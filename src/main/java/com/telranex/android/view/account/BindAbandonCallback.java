/*
 * Finishes the activity held by the given BindCodeRequestCallback unless called with Boolean true;
 * null and false both close it, so only an explicit true keeps the screen open.
 */
package com.telranex.android.view.account;

import com.telranex.android.model.CallBackInterface;

class BindAbandonCallback implements CallBackInterface {

    @Override
    public Object callBack(Object params) {
    	if(params == null || !(boolean)params) {
    		phoneCallback.activity.finish();
    	}
        return null;
    }

    BindAbandonCallback(BindCodeRequestCallback phoneCallback) {
        this.phoneCallback = phoneCallback;
    }

    final BindCodeRequestCallback phoneCallback;
}
