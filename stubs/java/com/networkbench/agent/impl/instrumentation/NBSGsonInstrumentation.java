/*
 * Stand-in for the NetworkBench monitoring agent, whose instrumentation calls remain in the app.
 * It records nothing: each member hands on to the plain call it wraps.
 */
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

public final class NBSGsonInstrumentation {

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
