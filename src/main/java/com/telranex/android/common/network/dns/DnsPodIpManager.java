/*
 * Lazily created singleton ServerIpManager whose analyzeHost resolves a host through
 * DnsPodRequestTask on a new thread. The inherited analyzing flag lets only one lookup run at a
 * time for this manager, whatever the host.
 */
package com.telranex.android.common.network.dns;

import com.telranex.android.common.utils.AppUtils;

public class DnsPodIpManager extends ServerIpManager {

    private static class DnsPodIpManagerHolder {
        private static final DnsPodIpManager INSTANCE = new DnsPodIpManager();
    }

    public static ServerIpManager getInstance() {
        return DnsPodIpManagerHolder.INSTANCE;
    }

    private DnsPodIpManager() {
        super();
    }

    @Override
    protected void analyzeHost(String host) {
        AppUtils.log("ServerIpManagerDNSPOD analysisHost  :  " + host);
        if (analyzing) {
            return;
        }
        analyzing = true;
        new Thread(new DnsPodRequestTask(this, host)).start();
    }
}
