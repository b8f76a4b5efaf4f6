/*
 * Puts two Retrofit converter factories behind one. Each body type is offered to the scalars
 * factory first and handed to Gson only when scalars declines it, for responses and requests
 * alike.
 */
package com.telranex.android.common.callback.http.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Reads and writes the server's bodies: plain text for String, JSON (Gson) for everything else.
 */
public class JsonConverterFactory extends Converter.Factory {
    /**
     * Scalars answers for String and the primitive and boxed types, and returns null for anything
     * else.
     */
    private final Converter.Factory text = ScalarsConverterFactory.create();
    private final Converter.Factory json = GsonConverterFactory.create();

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Order matters: Gson would claim every type, String included, and try to read a
        // plain-text answer as JSON, so it is asked last.
        Converter<ResponseBody, ?> converter = text.responseBodyConverter(type, annotations, retrofit);
        return converter != null ? converter : json.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        Converter<?, RequestBody> converter = text.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        return converter != null ? converter : json.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
