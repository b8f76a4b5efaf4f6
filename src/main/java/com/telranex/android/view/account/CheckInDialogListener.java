/*
 * Dismiss listener for CheckInActivity whose handler does nothing; it only holds a reference to
 * the activity.
 */
package com.telranex.android.view.account;

class CheckInDialogListener implements CheckInActivity.OnDialogDismissListener {

	@Override
	public void onDialogDismiss() {
		
	}
	
	CheckInDialogListener(CheckInActivity activity) {
        this.activity = activity;
    }
	
	final CheckInActivity activity;
}
