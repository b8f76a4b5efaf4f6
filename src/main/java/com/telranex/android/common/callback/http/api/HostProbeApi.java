/*
 * One GET on probe; its plain-text answer comes back as a String.
 */
package com.telranex.android.common.callback.http.api;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Asks an address whether the app's server answers there.
 */
public interface HostProbeApi {
    @GET("probe")
    Call<String> probe();
}
