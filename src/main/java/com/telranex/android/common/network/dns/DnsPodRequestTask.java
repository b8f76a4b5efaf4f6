/*
 * Runs one blocking resolver request for a host and hands the reply to the manager's cache. The
 * host is sent encrypted, and the reply is stored without being decrypted, so parseIpList later
 * decrypts and splits it. The body must therefore already be in the hex form that encrypt
 * produces.
 */
package com.telranex.android.common.network.dns;

import android.text.TextUtils;

import com.telranex.android.common.callback.http.api.DnsPodApi;
import com.telranex.android.common.callback.http.converter.JsonConverterFactory;
import com.telranex.android.common.utils.AppUtils;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

class DnsPodRequestTask implements Runnable{

    final DnsPodIpManager manager;
    final String host;
    DnsPodRequestTask(DnsPodIpManager manager, String host) {
        this.manager = manager;
        this.host = host;
    }

    @Override
    public void run() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppUtils.getDnsServer("http://119.29.29.29"))
                .addConverterFactory(JsonConverterFactory.create())
                .client(builder.build())
                .build();
        DnsPodApi dnsPodApi = retrofit.create(DnsPodApi.class);
        String encryptedHost = manager.encrypt(host);
        Call<String> call = dnsPodApi.resolve(encryptedHost, "YOUR_DNSPOD_ID");
        try {
            Response<String> response = call.execute();
            if(response.isSuccessful()){
                String encryptedIps =response.body();

                AppUtils.log("DNSPOD","ip : "+encryptedIps);

                // An empty body, or one equal to the fixed constant ignoring case, is dropped,
                // which leaves the earlier cache and its timestamp as they were. Anything else
                // goes to cacheIps, which also probes the IPs on this thread.
                if(!TextUtils.isEmpty(encryptedIps)
                        && !"2377D0BD6D266CB7".equalsIgnoreCase(encryptedIps)){
                    manager.cacheIps(host, encryptedIps);
                }
            }
        } catch (IOException e) {
        } finally {
            // Cleared in finally so that a failed or thrown request still lets the next
            // analyzeHost start a lookup.
            manager.analyzing = false;
        }
    }
}
