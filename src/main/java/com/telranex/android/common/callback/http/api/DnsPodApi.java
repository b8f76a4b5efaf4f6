/*
 * Declares one GET on path d with the encrypted host as dn and the id, answered as plain text.
 */
package com.telranex.android.common.callback.http.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * DNSPod-style HTTPDNS: the host goes DES-encrypted as hex, the answer comes back the same way.
 */
public interface DnsPodApi {
    @GET("d")
    Call<String> resolve(@Query("dn") String encryptedHost, @Query("id") String id);
}
