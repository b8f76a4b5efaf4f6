/*
 * Keeps one media server IP for the app as a lazily created singleton. getIp returns the cached
 * value, and when that value is empty it starts an asynchronous request. The reply flows through
 * MediaDnsCallback and PingIpsTask back into setCachedIp, so the caller of that first getIp still
 * gets an empty value. Requests are skipped while the feature is switched off, or when less than a
 * second has passed since the last reply.
 */
package com.telranex.android.common.network.dns;

import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.http.api.MediaApi;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.json.result.MediaHttpDnsResult;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

public class MediaIpManager {

    private static class MediaIpManagerHolder {
        private static final MediaIpManager INSTANCE = new MediaIpManager();
    }

    public static MediaIpManager getInstance() {
        return MediaIpManagerHolder.INSTANCE;
    }

    private MediaIpManager() {}

    /**
     * Volatile because PingIpsTask writes it from an executor thread while getIp reads it on other
     * threads.
     */
    private volatile String cachedIp;
    private final long minIntervalMs = 1000L;
    long lastRequestTime = 0L;

    private void fetchIp() {
        if (!PrefUtils.getBoolean("is_media_open", true) || !AppUtils.getBoolean(R.bool.isMediaHttpDnsOpen)) {
            return;
        }
        // lastRequestTime is stamped by MediaDnsCallback when a reply or failure arrives, not
        // here, so the second is counted from the last finished request. With lastRequestTime
        // still 0, the first call always passes.
        if (System.currentTimeMillis() - lastRequestTime < minIntervalMs) {
            return;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5L, TimeUnit.SECONDS);
        builder.writeTimeout(5L, TimeUnit.SECONDS);
        builder.readTimeout(5L, TimeUnit.SECONDS);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppUtils.getDnsServer("http://203.0.113.10"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
        MediaApi api = retrofit.create(MediaApi.class);
        Call<MediaHttpDnsResult> call = api.getMediaIps(AppUtils.encode(AppUtils.getClientInfo()), "YOUR_MEDIA_DNS_KEY");
        call.enqueue(new MediaDnsCallback(this));
    }

    public void refresh() {
        // Clearing first means getIp reports nothing until PingIpsTask sets a new IP, even if the
        // fetch is then throttled or switched off.
        clear();
        fetchIp();
    }

    public void clear() {
        cachedIp = null;
    }

    public String getIp() {
        if (android.text.TextUtils.isEmpty(cachedIp)) {
            fetchIp();
        }
        return cachedIp;
    }

    public void setCachedIp(String ip) {
        cachedIp = ip;
    }

    /**
     * Synchronized, so checks from several threads run one at a time. Returns false for an empty
     * host, an unknown host or an I/O error, and waits up to three seconds for the probe itself.
     */
    public synchronized boolean isHostReachable(String host) throws NetworkOnMainThreadException {

        boolean isReachable = false;
        if (!android.text.TextUtils.isEmpty(host)) {
            try {
                InetAddress address = InetAddress.getByName(host);
                isReachable = address.isReachable(3 * 1000);
                AppUtils.log("jdoe", host + " : " + isReachable);
            } catch (UnknownHostException e) {
            } catch (IOException e) {
            }
        }
        return isReachable;
    }
}
