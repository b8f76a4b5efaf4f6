/*
 * Holds a callback and share parameters for a WeChat share, and sends a prepared request through
 * the WeChat open SDK. Before sending, it checks that the client is installed, that the request's
 * arguments are valid and that the client's API level is high enough; each failed check shows its
 * own toast instead of sending. reset clears both held objects.
 */
package com.telranex.android.common.account;

import android.content.Context;

import com.android.xiusebook.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.ShareParams;
import com.telranex.android.model.CallBackInterface;

public class WeChatShare {
    private CallBackInterface callback = null;
    private com.telranex.android.common.utils.ShareParams shareParams = null;

    public ShareParams getShareParams() {
        // Created lazily so callers can fill in fields without a null check; after reset the next
        // call creates a new instance.
        if (shareParams == null) {
            shareParams = new ShareParams();
        }

        return shareParams;
    }

    public void setShareParams(ShareParams shareParams) {
        this.shareParams = shareParams;
    }

    public CallBackInterface getCallback() {
        return callback;
    }

    public void setCallback(CallBackInterface callback) {
        this.callback = callback;
    }

    /**
     * 进行微信的发送
     */
    public void sendWeChatRequest(Context context, BaseReq req) {
        // A new IWXAPI is created on every call. Because of the short-circuit, the API level is
        // checked only after registerApp succeeds, and both failures show the same version toast.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        boolean isWxInstalled = api.isWXAppInstalled();
        if (isWxInstalled) {
            boolean isVerify = req.checkArgs();
            if (isVerify) {
                // 需要微信客户端支持的最低API版本
                if (api.registerApp("YOUR_WECHAT_APP_ID") && api.getWXAppSupportAPI() >= 570425345) {
                    api.sendReq(req);
                } else {
                    AppUtils.showToastRes(R.string.wechatVersion_noMatching, false);
                }
            } else {
                AppUtils.showToastRes(R.string.wechat_sendException, false);
            }
        } else {
            AppUtils.showToastRes(R.string.message_noWeChat, false);
        }
    }

    public void reset() {
        // Both fields become null; getShareParams recreates its object on demand, but getCallback
        // stays null until setCallback is called again.
        callback = null;
        shareParams = null;
    }
}
