/*
 * Background job that repeats ServerIpManager.selectHost for one host until it succeeds or the
 * extra attempts are used up, sleeping longer after each failure. An interrupt ends it silently.
 */
package com.telranex.android.common.network.dns;

import com.telranex.android.common.utils.AppUtils;

class SelectHostRetryTask implements Runnable {

    final ServerIpManager manager;
    final String host;

    SelectHostRetryTask(ServerIpManager manager, String host) {
        this.manager = manager;
        this.host = host;
    }

    @Override
    public void run() {
        try {
            int retry = 0;
            // 失败后重试，每次等待的分钟数随重试次数递增
            do {
                AppUtils.log("selectHost", getClass().getSimpleName() + " : " + host + " start");
                if (manager.selectHost(host)) {
                    break;
                } else {
                    retry++;
                    if (retry <= manager.maxRetries) {
                        // With maxRetries at 2, the first failure sleeps 60,000 ms and the second
                        // 120,000 ms. The third failure makes retry 3, so the loop ends without
                        // sleeping, after three attempts.
                        Thread.sleep(retry * 1 * 60 * 1000);
                    }
                }
            } while (retry <= manager.maxRetries);
        } catch (Exception e) {
        }
    }
}
