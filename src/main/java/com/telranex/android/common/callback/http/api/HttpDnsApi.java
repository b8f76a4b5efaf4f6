/*
 * One GET on httpdns/d with the host name as query, its JSON answer read into HttpDnsResult.
 */
package com.telranex.android.common.callback.http.api;

import com.telranex.android.model.json.result.HttpDnsResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * HTTPDNS in plain JSON: the addresses of one host.
 */
public interface HttpDnsApi {
    @GET("httpdns/d")
    Call<HttpDnsResult> resolve(@Query("host") String host);
}
