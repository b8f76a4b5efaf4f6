/*
 * Handles the asynchronous reply to MediaIpManager's IP request. Both outcomes stamp
 * lastRequestTime, which drives the manager's one-second throttle. A non-empty IP list is handed
 * to PingIpsTask on the application executor, which caches the first reachable IP.
 */
package com.telranex.android.common.network.dns;

import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.model.json.result.MediaHttpDnsResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

class MediaDnsCallback implements Callback<MediaHttpDnsResult> {

    final MediaIpManager manager;

    MediaDnsCallback(MediaIpManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Call<MediaHttpDnsResult> call, Response<MediaHttpDnsResult> response) {
        manager.lastRequestTime = System.currentTimeMillis();
        if (response.body() != null) {
            List<String> ips = response.body().getIps();
            if (ips != null && ips.size() > 0) {
                // Retrofit on Android calls back on the main thread, where the blocking
                // reachability checks would throw NetworkOnMainThreadException, so they run on the
                // executor instead.
                ApplicationData.instance.executor.execute(new PingIpsTask(this, ips));
            }
        }
    }

    @Override
    public void onFailure(Call<MediaHttpDnsResult> call, Throwable t) {
        manager.lastRequestTime = System.currentTimeMillis();
    }
}
