package com.telranex.android.common.network.dns;

import android.text.TextUtils;

import com.telranex.android.common.callback.http.api.DnsPodApi;
import com.telranex.android.common.callback.http.converter.JsonConverterFactory;
import com.telranex.android.common.utils.AppUtils;

import f.an;

import h.u;
import h.v;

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
        an.a_2 builder = new an.a_2();
        builder.a(5, TimeUnit.SECONDS);
        builder.c(5, TimeUnit.SECONDS);
        builder.b(5, TimeUnit.SECONDS);
        v retrofit = new v.a_2()
                .a("http://119.29.29.29")
                .a(JsonConverterFactory.create())
                .a(builder.c())
                .a();
        DnsPodApi dnsPodApi = retrofit.a(DnsPodApi.class);
        String encryptedHost = manager.encrypt(host);
        h.b_2<String> call = dnsPodApi.resolve(encryptedHost, "YOUR_DNSPOD_ID");
        try {
            u<String> resultDnsPod = call.a();
            if(resultDnsPod.e()){
                String inip =resultDnsPod.f();

                AppUtils.log("DNSPOD","ip : "+inip);

                if(!TextUtils.isEmpty(inip)
                        && !"2377D0BD6D266CB7".equalsIgnoreCase(inip)){
                    manager.cacheIps(host, inip);
                }
            }
        } catch (IOException e) {
            manager.analyzing = false;
        }
        manager.analyzing = false;
    }
}
