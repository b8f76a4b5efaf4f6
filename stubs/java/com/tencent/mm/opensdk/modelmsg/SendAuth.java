/*
 * Stand-in for the WeChat OpenSDK's sign-in messages (com.tencent.mm.opensdk.modelmsg.SendAuth):
 * the request with its scope and the app's state, and WeChat's answer with the authorization code
 * and that state again.
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public boolean checkArgs() {
            // Only checks that scope is non-empty; the WeChat SDK also limits the lengths of scope
            // and state.
            return scope != null && !scope.isEmpty();
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
