/*
 * Stand-in for the Umeng Push SDK's UTrack: only its callback type, through which the push
 * service answers an alias request.
 */
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
