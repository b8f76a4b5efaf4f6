/*
 * Starts a WeChat sign-in and takes WeChat's answer. sendAuth stores the caller's callback in
 * ApplicationData.callbackMap under the current time in milliseconds, and sends that key to WeChat
 * as the request's state. WeChat then opens this activity, and onCreate hands its intent to the
 * SDK, which calls onResp. onResp finds the callback by the returned state and removes it. On
 * success it passes the authorization code to UserTaskManager.loginWithThirdParty, along with that
 * callback.
 */
package com.android.xiusebook.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.android.xiusebook.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.view.BaseActivity;

/**
 * The screen WeChat answers to after a share or a sign-in. A sign-in's answer (the authorization
 * code for the WeChat user) logs in on the app's server; the result goes to the callback that
 * sendAuth left under the request's state.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /** Asks WeChat to sign its user in; the server's login answer will go to the callback. */
    public static void sendAuth(Activity activity, CallBackInterface callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        api.registerApp(APP_ID);
        // The key goes to WeChat as the state string and comes back in the answer, which is how
        // onResp finds this callback again.
        long key = System.currentTimeMillis();
        ApplicationData.instance.callbackMap.put(key, callback);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(key);
        api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
        // handleIntent reads the answer WeChat put in the intent and calls onReq or onResp on this
        // activity.
        WXAPIFactory.createWXAPI(this, APP_ID).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // finish only asks for the screen to close, so the rest of this method still runs, and the
        // login task is still given this activity.
        finish();
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            // The entry is removed whatever the result, so a failed sign-in leaves nothing in the
            // map; on failure the callback is never called.
            CallBackInterface callback = ApplicationData.instance.callbackMap.remove(Long.valueOf(auth.state));
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                new UserTaskManager().loginWithThirdParty(this, resp.openId, null, auth.code, null, null, false, callback, "login");
            } else {
                AppUtils.showToast("微信授权失败，请重试", false);
            }
        }
    }
}
