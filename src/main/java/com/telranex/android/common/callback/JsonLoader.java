/*
 * Reads the JSON a URL answers and copies it into an object the caller already has, instead of
 * creating a new one.
 */
package com.telranex.android.common.callback;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.telranex.android.common.exception.RequestException;

/** Fills an object's fields from the JSON that a URL answers. */
public final class JsonLoader {

    private JsonLoader() {
    }

    public static void load(final Object target, String url) throws RequestException {
        try {
            // A new ApiService is created on every call, and the body is read as a raw String.
            String json = new ApiService().get(url, String.class);
            // The InstanceCreator hands Gson the target itself. Gson therefore sets only the
            // fields present in the JSON on that object, and absent fields keep their values. Only
            // the target's own class is registered, so nested objects are still newly created.
            new GsonBuilder().registerTypeAdapter(target.getClass(), (InstanceCreator<Object>) type -> target).create()
                    .fromJson(json, target.getClass());
        } catch (Exception e) {
            // Network errors, parse errors, and a null target all become one RequestException that
            // wraps the cause.
            throw new RequestException(e);
        }
    }
}
