/*
 * Tries the IPs in list order and caches the first one that MediaIpManager.isHostReachable
 * accepts. If none answers, the cached IP is left as it was.
 */
package com.telranex.android.common.network.dns;

import java.util.List;

class PingIpsTask implements Runnable {

    final MediaDnsCallback callback;
    final List<String> ips;

    PingIpsTask(MediaDnsCallback callback, List<String> ips) {
        this.callback = callback;
        this.ips = ips;
    }

    @Override
    public void run() {
        for (String ip : ips) {
            if (callback.manager.isHostReachable(ip)) {
                callback.manager.setCachedIp(ip);
                break;
            }
        }
    }
}
