package com.telranex.android.common.network.dns;

import android.text.TextUtils;

import com.telranex.android.common.callback.http.api.HttpDnsApi;
import com.telranex.android.model.json.result.HttpDnsResult;

import f.an;

import h.u;
import h.v;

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
            an.a_2 builder = new an.a_2();
            builder.a(5, TimeUnit.SECONDS);
            builder.c(5, TimeUnit.SECONDS);
            builder.b(5, TimeUnit.SECONDS);
            v retrofit = new v.a_2()
                    .a("http://203.107.1.1")
                    .a(h.a.a.a_2.a())
                    .a(builder.c())
                    .a();
            HttpDnsApi api = retrofit.a(HttpDnsApi.class);
            h.b_2<HttpDnsResult> call = api.resolve(host);
            try {

                u<HttpDnsResult> result = call.a();
                if (result.e()) {
                    HttpDnsResult ips = result.f();

                    if (ips != null) {
                        List<String> iplist = ips.getIps();
                        if (iplist != null) {
                            StringBuffer buffer = new StringBuffer();
                            for (String ip : iplist) {
                                buffer.append(ip);
                                buffer.append(";");
                            }
                            if(!TextUtils.isEmpty(buffer)){
                                manager.cacheIps(host, manager.encrypt(buffer.toString()));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                manager.analyzing = false;
            }
            manager.analyzing = false;
        }
    }
