/*
 * Handles a Boolean answer for BoundPhoneActivity: true logs a continue event and leaves the
 * screen open, while null or false logs an exit event and finishes the activity.
 */
package com.telranex.android.view.account;

import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.CallBackInterface;

class BindExitCallback implements CallBackInterface {

    @Override
    public Object callBack(Object params) {
        if (params != null && (boolean) params) {
            StatisticsUtils.onEvent("bindingnum_continuedialog");
        } else {
            StatisticsUtils.onEvent("bindingnum_exitdialog");
            activity.finish();
        }
        return null;
    }

    BindExitCallback(BoundPhoneActivity activity) {
        this.activity = activity;
    }

    final BoundPhoneActivity activity;
}
