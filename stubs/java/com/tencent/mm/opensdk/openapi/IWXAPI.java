/*
 * Stand-in for the WeChat OpenSDK's API (com.tencent.mm.opensdk.openapi.IWXAPI): whether WeChat is
 * there and which API level it supports; registers the app, sends requests to WeChat and reads
 * WeChat's answers out of the intent it starts the app's wxapi.WXEntryActivity with.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
