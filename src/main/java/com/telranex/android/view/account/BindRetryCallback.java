/*
 * Reacts to a Boolean answer for the activity held by BindCodeRequestCallback: true clears the
 * phone input, and null or false re-enables the code button instead.
 */
package com.telranex.android.view.account;

import com.telranex.android.model.CallBackInterface;

class BindRetryCallback implements CallBackInterface {

    @Override
    public Object callBack(Object params) {
    	if(params != null && (boolean)params) {
    		phoneCallback.activity.phoneInput.setText("");
    	} else {
    		phoneCallback.activity.setCodeButtonEnabled(true);
    	}
        return null;
    }

    BindRetryCallback(BindCodeRequestCallback phoneCallback) {
        this.phoneCallback = phoneCallback;
    }

    final BindCodeRequestCallback phoneCallback;
}
