/*
 * Stand-in for the WeChat OpenSDK's answer base (com.tencent.mm.opensdk.modelbase.BaseResp):
 * WeChat's answer, its error code (ERR_OK when the user agreed) and the user's id for this app.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String openId;

    public interface ErrCode {
        /**
         * Only ERR_OK is defined here; the WeChat SDK also defines the failure codes.
         */
        int ERR_OK = 0;
    }
}
