/*
 * Stand-in for the WeChat OpenSDK's request base (com.tencent.mm.opensdk.modelbase.BaseReq): a
 * request the app sends to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    /** Whether the request holds what WeChat needs. */
    public abstract boolean checkArgs();
}
