/*
 * Lazily created singleton ServerIpManager that resolves hosts through HttpDnsRequestTask on a new
 * thread. Unlike DnsPodIpManager it also ignores empty hosts. One shared analyzing flag means a
 * lookup for another host is dropped while one is running.
 */
package com.telranex.android.common.network.dns;

import android.text.TextUtils;

import com.telranex.android.common.utils.AppUtils;

public class HttpDnsIpManager extends ServerIpManager {

    private static class HttpDnsIpManagerHolder {
        private static final HttpDnsIpManager INSTANCE = new HttpDnsIpManager();
    }

    public static ServerIpManager getInstance() {
        AppUtils.log(HttpDnsIpManagerHolder.INSTANCE.toString());
        return HttpDnsIpManagerHolder.INSTANCE;
    }

    private HttpDnsIpManager() {
        super();
    }

    @Override
    protected void analyzeHost(String host) {
        AppUtils.log("ServerIpManagerHTTPDNS analysisHost  :  " + host);
        if (analyzing || TextUtils.isEmpty(host)) {
            return;
        }
        analyzing = true;
        new Thread(new HttpDnsRequestTask(this, host)).start();
    }
}
