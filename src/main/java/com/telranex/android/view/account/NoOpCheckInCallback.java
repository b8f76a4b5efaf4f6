/*
 * Callback that ignores its argument and always returns null; it keeps a reference to
 * CheckInActivity.
 */
package com.telranex.android.view.account;

import com.telranex.android.model.CallBackInterface;

class NoOpCheckInCallback implements CallBackInterface {
	
	@Override
	public Object callBack(Object object) {
		return null;
	}
	
	NoOpCheckInCallback(CheckInActivity activity) {
        this.activity = activity;
    }

	final CheckInActivity activity;
	
}
