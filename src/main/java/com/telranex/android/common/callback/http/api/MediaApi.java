/*
 * One GET on media/ips, carrying the encoded client info and a key as query parameters, read into
 * a MediaHttpDnsResult.
 */
package com.telranex.android.common.callback.http.api;

import com.telranex.android.model.json.result.MediaHttpDnsResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The media server's lookup: the addresses that serve this client's media.
 */
public interface MediaApi {
    @GET("media/ips")
    Call<MediaHttpDnsResult> getMediaIps(@Query("client") String encodedClientInfo, @Query("key") String key);
}
