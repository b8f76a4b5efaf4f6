/*
 * Joins the sorted parameters, the fields and the key with '&'. For example, params {b=2, a=1},
 * fields "x" and "y" and key "k" give "a=1&b=2&x&y&key=k".
 */
package com.telranex.android.common.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the text whose digest signs a request (the tdcn field of X-Client): the request
 * parameters sorted by name, then the client fields in the order given, then the key.
 */
public class SignUtils {

    public static String sign(Map<String, String> params, String key, String... fields) {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy sorts names in String order and leaves the caller's map unchanged;
        // values go in unescaped.
        for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
            text.append(param.getKey()).append('=').append(param.getValue()).append('&');
        }
        for (String field : fields) {
            text.append(field).append('&');
        }
        return text.append("key=").append(key).toString();
    }
}
