package com.telranex.android.common.network.dns;

import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.model.json.result.MediaHttpDnsResult;

import h.u;

import java.util.List;

class MediaDnsCallback implements h.d_2<MediaHttpDnsResult> {

    final MediaIpManager manager;

    MediaDnsCallback(MediaIpManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(h.b_2<MediaHttpDnsResult> call, u<MediaHttpDnsResult> response) {
        manager.lastRequestTime = System.currentTimeMillis();
        if (response.f() != null) {
            List<String> ips = response.f().getIps();
            if (ips != null && ips.size() > 0) {
                ApplicationData.instance.executor.execute(new PingIpsTask(this, ips));
            }
        }
    }

    @Override
    public void onFailure(h.b_2<MediaHttpDnsResult> call, Throwable t) {
        manager.lastRequestTime = System.currentTimeMillis();
    }
}
