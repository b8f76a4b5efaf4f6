/*
 * Stand-in for the WeChat OpenSDK's handler (com.tencent.mm.opensdk.openapi.IWXAPIEventHandler):
 * the app's screen that WeChat's requests and answers are handed to.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
