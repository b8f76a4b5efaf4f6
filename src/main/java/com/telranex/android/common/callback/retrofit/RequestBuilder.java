/*
 * Each create call builds a fresh OkHttp client and Retrofit instance. enqueue goes through create
 * too, then finds the request by reflection. So the interface named by setApi must hold the one
 * method, taking the string parameters followed, when a bean is set, by the bean.
 */
package com.telranex.android.common.callback.retrofit;

import com.telranex.android.common.callback.http.converter.JsonConverterFactory;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.json.BaseBeen;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * Builds a request of the server's JSON API. create gives the API's interface; or setApi names an
 * interface with one request, setParams its arguments (and setBean, when given, its last one, the
 * body), and enqueue sends it.
 */
public class RequestBuilder {
    private BaseBeen bean;
    private Class<?> api;
    /**
     * Empty by default, so a request with no arguments needs no setParams call.
     */
    private Object[] params = new Object[0];

    public RequestBuilder setBean(BaseBeen bean) {
        this.bean = bean;
        return this;
    }

    public RequestBuilder setApi(Class<?> api) {
        this.api = api;
        return this;
    }

    public RequestBuilder setParams(String... params) {
        this.params = params;
        return this;
    }

    /**
     * The API's interface, its requests signed and sent with the session like all the app's
     * requests; their callbacks run on the main thread.
     */
    public <T> T create(Class<T> service) {
        // The interceptor signs every request of this client and adds the session to it.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ClientHeaderInterceptor()).build();
        return new Retrofit.Builder()
                .baseUrl(AppUtils.getBaseUrl())
                .addConverterFactory(JsonConverterFactory.create())
                .client(client)
                .callbackExecutor(new MainThreadCallbackExecutor())
                .build()
                .create(service);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void enqueue(Callback callback) {
        // Example: setParams("12", "3") with a bean gives the arguments 12, 3, bean, in that
        // order.
        List<Object> args = new ArrayList<Object>(Arrays.asList(params));
        if (bean != null) {
            args.add(bean);
        }
        try {
            // getMethods lists the interface's public methods; the first one is taken as the
            // request.
            Method request = api.getMethods()[0];
            ((Call) request.invoke(create(api), args.toArray())).enqueue(callback);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(api + " takes no such request", e);
        }
    }
}
