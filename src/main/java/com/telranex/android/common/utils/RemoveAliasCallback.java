/*
 * Writes the push service's success flag and message to the app log through AppUtils.log; neither
 * outcome triggers anything else.
 */
package com.telranex.android.common.utils;

import com.umeng.message.UTrack;

/**
 * Hears the push service's answer to removing the device's previous account alias.
 */
class RemoveAliasCallback implements UTrack.ICallBack {

    @Override
    public void onMessage(boolean isSuccess, String message) {
        AppUtils.log("removeAlias: " + isSuccess + " " + message);
    }
}
