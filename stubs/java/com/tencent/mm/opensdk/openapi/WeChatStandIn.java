/*
 * Part of the WeChat OpenSDK stand-in. No WeChat app is on this host, so it plays WeChat's part in
 * a sign-in: WeChat's user on this device is an id kept in this install's preferences (made on
 * the first sign-in); a SendAuth request is answered, as WeChat does once its user agrees, by
 * starting the app's wxapi.WXEntryActivity with a fresh authorization code, the request's state
 * and the user's id, which handleIntent hands to the app's handler.
 */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

final class WeChatStandIn implements IWXAPI {
    private static final String CODE = "_wxapi_sendauth_resp_token";
    private static final String STATE = "_wxapi_sendauth_resp_state";
    private static final String OPEN_ID = "_wxapi_baseresp_openId";
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";

    private final Context context;

    WeChatStandIn(Context context) {
        this.context = context;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true here, while the OpenSDK checks whether WeChat is on the device.
        return true;
    }

    /** The OpenSDK level of the WeChat played here (Build.PAY_SUPPORTED_SDK_INT). */
    @Override
    public int getWXAppSupportAPI() {
        return 0x22000001;
    }

    @Override
    public boolean registerApp(String appId) {
        // Always true here, with nothing sent to WeChat, while the OpenSDK registers with WeChat
        // and can return false.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // Any request but a sign-in is refused here, while the OpenSDK also hands other kinds,
        // such as shares, to WeChat.
        if (!(req instanceof SendAuth.Req)) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences("wechat_sdk", Context.MODE_PRIVATE);
        String openId = prefs.getString("openId", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openId", openId).apply();
        }
        String pkg = context.getPackageName();
        Intent answer = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
        answer.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
        answer.putExtra(CODE, UUID.randomUUID().toString());
        answer.putExtra(STATE, ((SendAuth.Req) req).state);
        answer.putExtra(OPEN_ID, openId);
        if (!(context instanceof Activity)) {
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(answer);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(CODE)) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
        resp.code = intent.getStringExtra(CODE);
        resp.state = intent.getStringExtra(STATE);
        resp.openId = intent.getStringExtra(OPEN_ID);
        handler.onResp(resp);
        return true;
    }
}
