/*
 * Stands for the iFlytek MSC speech SDK's InitListener (com.iflytek.cloud): told once the engine is ready.
 */
package com.iflytek.cloud;

/** Told when the speech engine has initialised. */
public interface InitListener {
    void onInit(int code);
}
