/*
 * Stand-in for the WeChat OpenSDK's factory (com.tencent.mm.opensdk.openapi.WXAPIFactory).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    /**
     * The appId is ignored here, while the OpenSDK's factory keeps it for the API it returns.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WeChatStandIn(context);
    }
}
