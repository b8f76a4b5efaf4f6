/*
 * Fetches a host's IP list as JSON through HttpDnsApi and stores it in the same encrypted hex form
 * the other lookup path uses. The list is joined into a semicolon string, encrypted and passed to
 * cacheIps, which decrypts it, splits it back and probes each IP. The manager's analyzing flag is
 * cleared however the run ends.
 */
package com.telranex.android.common.network.dns;

import android.text.TextUtils;

import com.telranex.android.common.callback.http.api.HttpDnsApi;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.json.result.HttpDnsResult;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

class HttpDnsRequestTask implements Runnable {

        final HttpDnsIpManager manager;
        final String host;

        HttpDnsRequestTask(HttpDnsIpManager manager, String host) {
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
                    .baseUrl(AppUtils.getDnsServer("http://203.107.1.1"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builder.build())
                    .build();
            HttpDnsApi api = retrofit.create(HttpDnsApi.class);
            Call<HttpDnsResult> call = api.resolve(host);
            try {

                Response<HttpDnsResult> result = call.execute();
                if (result.isSuccessful()) {
                    HttpDnsResult dnsResult = result.body();

                    if (dnsResult != null) {
                        List<String> iplist = dnsResult.getIps();
                        if (iplist != null) {
                            // Every IP is followed by ';', so [a, b] becomes "a;b;". String.split
                            // in parseIpList drops the trailing empty piece and yields [a, b]
                            // again.
                            StringBuffer buffer = new StringBuffer();
                            for (String ip : iplist) {
                                buffer.append(ip);
                                buffer.append(";");
                            }
                            // An empty list leaves the buffer empty, so nothing is cached and the
                            // old entry and its timestamp stay.
                            if(!TextUtils.isEmpty(buffer)){
                                manager.cacheIps(host, manager.encrypt(buffer.toString()));
                            }
                        }
                    }
                }
            } catch (IOException e) {
            } finally {
                // Cleared even on an IOException or a thrown runtime error, so the manager can
                // start its next lookup.
                manager.analyzing = false;
            }
        }
    }
