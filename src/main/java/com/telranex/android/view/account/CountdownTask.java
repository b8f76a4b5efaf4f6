/*
 * Timer tick that decrements BoundPhoneActivity.countdown and messages its handler: 1001 while the
 * count is above zero, and 1002 once it reaches zero, e.g. when it goes from 1 to 0.
 */
package com.telranex.android.view.account;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    @Override
    public void run() {
    	activity.countdown --;
    	if (activity.countdown > 0) 
            activity.handler.sendEmptyMessage(1001);
    	else 
    		activity.handler.sendEmptyMessage(1002);
    }

    CountdownTask(BoundPhoneActivity activity) {
        this.activity = activity;
    }

    final BoundPhoneActivity activity;
}
