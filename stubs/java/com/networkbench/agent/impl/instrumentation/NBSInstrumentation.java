/*
 * Stand-in for the NetworkBench monitoring agent, whose instrumentation calls remain in the app.
 * It records nothing: each member hands on to the plain call it wraps.
 */
package com.networkbench.agent.impl.instrumentation;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public final class NBSInstrumentation {

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public static HttpResponse execute(HttpClient client, HttpHost target, HttpRequest request) throws IOException {
        return client.execute(target, request);
    }
}
