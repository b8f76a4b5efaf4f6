/*
 * Runs for every request of a RequestBuilder client. It copies the URL's query parameters, in
 * order, into name-value pairs and signs them with HttpRequester.buildClientInfo. It then sends
 * the request on with the session cookie and the X-Client header set.
 */
package com.telranex.android.common.callback.retrofit;

import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.HttpRequester;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends the session cookie and the signed X-Client header (over the query's parameters) with each
 * request, as HttpRequester does.
 */
class ClientHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Only the query counts; a request body is not part of what gets signed.
        for (int i = 0; i < url.querySize(); i++) {
            params.add(new BasicNameValuePair(url.queryParameterName(i), url.queryParameterValue(i)));
        }
        // header() replaces any earlier value of the same name rather than adding a second one.
        return chain.proceed(request.newBuilder()
                .header("COOKIE", "sessionid=" + ApplicationData.instance.getUserInfo().getSessionId())
                .header("X-Client", HttpRequester.buildClientInfo(params))
                .build());
    }
}
