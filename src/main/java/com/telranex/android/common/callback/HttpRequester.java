/*
 * Sends HTTP GET and form POST requests, fetches raw bytes with optional proxy retries, and
 * uploads files as multipart posts, returning bodies as UTF-8 text or bytes. Every request carries
 * a cookie header with the session id and an X-Client header built by buildClientInfo from device
 * details, the request parameters and a signed digest. get and post resolve relative urls against
 * the base url and hand off to execute. execute sets timeouts, routes through a network proxy when
 * the network info reports one, requires status 200, unwraps gzip layers and reports timing and a
 * result code. A volatile cancelled flag, set by cancel, is checked between steps so another
 * thread can stop a call at its next checkpoint.
 */
package com.telranex.android.common.callback;

import android.text.TextUtils;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.AppConfig;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.exception.CancelledException;
import com.telranex.android.common.exception.HttpStatusException;
import com.telranex.android.common.exception.NoNetworkException;
import com.telranex.android.common.exception.RequestFailedException;
import com.telranex.android.common.account.StatsReporter;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.common.utils.FileUtils;
import com.telranex.android.common.utils.SignUtils;
import com.telranex.android.config.ClientConfig;
import com.telranex.android.model.NetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * No method resets the cancelled flag, so once cancel is called the instance stays cancelled for
 * all later calls; a fresh instance is needed to send again.
 */
@NBSInstrumented
public class HttpRequester {


    /**
     * Used only by fetchBytes when needProxy is set: 5 s to connect and 10 s waiting for data.
     */
    private static final int SHORT_CONNECT_TIMEOUT = 5000;
    private static final int SHORT_SO_TIMEOUT = 10000;
    /**
     * When a value of this response header contains gzip, execute and fetchBytes wrap the body in
     * another GZIPInputStream, on top of any gzip Content-Encoding layer.
     */
    public static final String DATA_ENCODING_HEADER = "Data-Encoding";

    /**
     * 30 s, used for both the connect and socket timeouts in execute, in fetchBytes without
     * needProxy, and in upload.
     */
    private static final int DEFAULT_TIMEOUT = 30000;
    /**
     * Volatile so a cancel from another thread is seen by the request thread at its next check.
     */
    private volatile boolean cancelled = false;

    public void cancel() {
        this.cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * The params are fed into the X-Client signature, so the digest changes with the query or form
     * fields. The session id is read from the user info on each call, so a new session shows up on
     * the next request.
     */
    private Header[] buildHeaders(List<NameValuePair> params) {
        Header cookieHeader = new BasicHeader("COOKIE", "sessionid=" + ApplicationData.instance.getUserInfo().getSessionId());
        Header xclientHeader = new BasicHeader("X-Client", buildClientInfo(params));
        return new Header[]{cookieHeader, xclientHeader};
    }

    /**
     * Passes null params, so the signature covers only device fields. If building X-Client throws,
     * the exception is printed and the map is returned holding only Referer.
     */
    public static Map<String, String> buildRefererHeaders(String refererUrl) {
        Map<String, String> headers = new HashMap<String, String>();
        try {
            headers.put("Referer", refererUrl);
            headers.put("X-Client", buildClientInfo(null));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return headers;
    }

    /**
     * Returns a semicolon-separated key=value string. The params only go into the map that is
     * signed and are not written out themselves; duplicate names keep the last value because put
     * overwrites.
     */
    public static String buildClientInfo(List<NameValuePair> params) {
        Map<String, String> xClientMap =  new HashMap<String,String>();
        if (params != null) {
            for (int i = 0; i < params.size(); i++) {
                xClientMap.put(params.get(i).getName(),params.get(i).getValue());
            }
        }
        // The URL-encoded fields fall back to an empty string if encoding fails.
        String osver = "";
        try {
            osver = URLEncoder.encode(AppUtils.getSdkVersion(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        String model = "";
        try {
            model = URLEncoder.encode(AppUtils.getDeviceModel(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String rootPath = "";
        try {
            rootPath = URLEncoder.encode(AppUtils.getStoragePath(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 屏幕尺寸
        String screenSize = AppUtils.getScreenWidth() + "*" + AppUtils.getScreenHeight();

        // imei, imsi, mac, versionName and androidId are appended as returned, without URL
        // encoding.
        String imei = AppUtils.getImei();
        String imsi = AppUtils.getImsi();
        String mac = AppUtils.getMacAddress();

        String versionName = AppUtils.getVersionName();
        String androidId = AppUtils.getAndroidId();

        // The encoded rn is both written out and passed to the signature.
        String rn = "";
        try {
            rn = URLEncoder.encode(AppUtils.getRn(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // When custom IP is on and the file at IP_FILE_PATH exists, its whole content, decoded
        // with the platform default charset, becomes the ip field. Read errors are swallowed and
        // leave ip empty.
        String ip = "";
        if (AppUtils.useCustomIp()) {
            if (FileUtils.exists(AppConstants.IP_FILE_PATH)) {
                File iptextFile = new File(AppConstants.IP_FILE_PATH);
                try (FileInputStream fis = new FileInputStream(iptextFile)) {
                    ip = new String(FileUtils.readBytes(fis));
                } catch (FileNotFoundException e1) {

                } catch (IOException e) {

                }
            }
        }
        // Field order is fixed; for example, a 1080 by 1920 screen gives the segment
        // ';screenSize=1080*1920'.
        StringBuilder builder = new StringBuilder();
        builder.append("sdk=" + osver);
        builder.append(";screenSize=" + screenSize);
        builder.append(";type=" + model);
        builder.append(";imei=" + imei);
        builder.append(";imsi=" + imsi);
        builder.append(";android_id=" + androidId);
        builder.append(";version=" + versionName);
        builder.append(";mac=" + mac);
        builder.append(";rootPath=" + rootPath);
        builder.append(";rn=" + rn);
        // tdcn is a digest of a signature over the param map, a key from ChapterCacheUtils and the
        // device fields in this argument order, with an empty string in the sixth slot. Changing
        // the order or any value changes the digest.
        builder.append(";tdcn=" + AppUtils.digest(SignUtils.sign(xClientMap,ChapterCacheUtils.getKey(), rn, mac, versionName, rootPath, "", osver, screenSize, model, imei, imsi)));
        // hotfix is taken from an app string resource.
        builder.append(";hotfix="+AppUtils.getString(R.string.hotfix));
        builder.append(";ip=" + ip);
        // ClientConfig.EXTRA_INFO is appended verbatim as the last segment.
        builder.append(";" + ClientConfig.EXTRA_INFO);
        return builder.toString();
    }

    /**
     * A url with no http or https scheme is treated as a path and prefixed with the base url.
     * Non-empty params are UTF-8 form-encoded into the query string and also feed the X-Client
     * signature. Returns null when AppConfig disables the network.
     */
    public String get(String url, List<NameValuePair> params)
            throws NoNetworkException, HttpStatusException,
            RequestFailedException, CancelledException {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = AppUtils.getBaseUrl() + url;
        }
        if (params != null && params.size() > 0) {
            String paramstr = URLEncodedUtils.format(params, "UTF-8");
            url = url + "?" + paramstr;
        }
        HttpGet httpRequest = new HttpGet(url);
        httpRequest.setHeaders(buildHeaders(params));
        return execute(url, httpRequest);
    }

    /**
     * Resolves the url the same way as get, but the params go into a UTF-8 form body instead of
     * the query. If encoding fails, the request goes out without a body but with headers still
     * signed over the params.
     */
    public String post(String url, List<NameValuePair> params)
            throws HttpStatusException, NoNetworkException,
            RequestFailedException, CancelledException {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = AppUtils.getBaseUrl() + url;
        }
        HttpPost httpPost = new HttpPost(url);
        if (params != null) {
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(params,
                        HTTP.UTF_8));

                // Logging reads the entity into a string. The form entity is repeatable, so the
                // body is still sent afterward.
                try {
                    AppUtils.log(
                            "post : " + EntityUtils.toString(httpPost.getEntity()));
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }
        httpPost.setHeaders(buildHeaders(params));
        return execute(url, httpPost);
    }

    /**
     * Returns the body as UTF-8, or null without sending anything when the network is disabled.
     * Each outcome sets code for the stats report in finally: the HTTP status on success or
     * non-200, 600 for cancel, 601 for no network, 602 for a socket timeout and 603 for anything
     * else. len stays 0 unless the body was read.
     */
    private String execute(String url, HttpUriRequest req)
            throws HttpStatusException, NoNetworkException,
            RequestFailedException, CancelledException {
        String result = null;
        if (!AppConfig.isNetworkDisabled()) {
            AppUtils.log("请求url" + url);
            HttpClient httpClient = null;
            String code = "200";
            String proxy = "";
            long start = AppUtils.getCurrentTime();
            int len = 0;
            try {
                // Checked before the client is built, so a call made after cancel sends nothing.
                if (cancelled) {
                    throw new CancelledException();
                }

                // 初始化http client
                BasicHttpParams httpParameters = new BasicHttpParams();
                // Set the timeout in milliseconds until a connection is
                // established.
                // The default value is zero, that means the timeout is not used.
                HttpConnectionParams.setConnectionTimeout(httpParameters, DEFAULT_TIMEOUT);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                HttpConnectionParams.setSoTimeout(httpParameters, DEFAULT_TIMEOUT);
                // A new client is built per call, and the finally block shuts down its connection
                // manager.
                httpClient = new DefaultHttpClient(httpParameters);

                // 发起请求
                HttpResponse resp = null;
                HttpHost proxyHost;
                HttpHost target;
                // Network state is read per request, so a switch between proxied and direct
                // connections takes effect on the next call.
                NetworkInfo networkInfo = AppUtils.getNetworkInfo();
                proxy = networkInfo.getProxyName();
                if (!networkInfo.isConnectToNetwork()) {
                    throw new NoNetworkException();
                }
                if (!networkInfo.isProxy()) {
                    if (cancelled) {
                        throw new CancelledException();
                    }
                    resp = NBSInstrumentation.execute(httpClient, req);
                } else {
                    // On a proxied network the proxy becomes the default route, and the target
                    // host is taken explicitly from the request URI.
                    proxyHost = new HttpHost(networkInfo.getProxyHost(),
                            networkInfo.getProxyPort(), HttpHost.DEFAULT_SCHEME_NAME);
                    httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);

                    target = new HttpHost(req.getURI().getHost(), req.getURI().getPort(), req.getURI().getScheme());
                    if (cancelled) {
                        throw new CancelledException();
                    }
                    resp = NBSInstrumentation.execute(httpClient,target, req);
                    // A text/vnd.wap.wml response shuts down the client, rebuilds it with the same
                    // proxy and sends the same request once more. The second response is used
                    // whatever its type.
                    String contentType = resp.getEntity().getContentType().getValue();
                    if (contentType.startsWith("text/vnd.wap.wml")) { // 返回WAP内容时，重建客户端并经代理重试
                        httpClient.getConnectionManager().shutdown();
                        httpClient = new DefaultHttpClient(httpParameters);
                        httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
                        resp = NBSInstrumentation.execute(httpClient,target, req);
                    }
                }

                if (cancelled) {
                    throw new CancelledException();
                }
                // Any status other than 200, other 2xx codes included, is a failure. code keeps
                // the number, so the stats report and the exception both carry it.
                Integer statusCode = resp.getStatusLine().getStatusCode();
                code = String.valueOf(statusCode);
                if (statusCode != HttpStatus.SC_OK) {
                    throw new HttpStatusException(code);
                }
                // A gzip Content-Encoding wraps the stream once, and each Data-Encoding header
                // mentioning gzip adds another layer. For example, Content-Encoding gzip plus one
                // Data-Encoding gzip means the body is gunzipped twice. Matching is a
                // case-insensitive substring test.
                InputStream is = resp.getEntity().getContent();
                Header header = resp.getEntity().getContentEncoding();
                if (header != null) {
                    if (header.getValue().toLowerCase().indexOf("gzip") != -1) {
                        is = new GZIPInputStream(is);
                    }
                }
                Header[] headers = resp.getHeaders(DATA_ENCODING_HEADER);
                for (int i = 0; i < headers.length; i++) {
                    if (headers[i] != null) {
                        if (headers[i].getValue().toLowerCase().indexOf("gzip") != -1) {
                            is = new GZIPInputStream(is);
                        }
                    }
                }
                if (cancelled) {
                    throw new CancelledException();
                }
                // The whole body is buffered, and len records its size after decompression for the
                // stats report.
                byte[] contents = FileUtils.readBytes(is);
                is.close();
                len = contents.length;
                if (cancelled) {
                    throw new CancelledException();
                }
                // Decoded as UTF-8 regardless of any charset the server declares.
                result = new String(contents, "UTF-8");
                AppUtils.log("url:"+url+"返回信息"+result);
            } catch (CancelledException e) {
                code = "600";
                throw e;
            } catch (NoNetworkException e) {
                code = "601";
                throw e;
            } catch (SocketTimeoutException e) {
                code = "602";
                throw new RequestFailedException();
            } catch (HttpStatusException e) {
                // code already holds the status the server answered.
                throw e;
            } catch (Exception e) {
                // Any other error, such as an IOException while reading, surfaces as an
                // HttpStatusException with no status.
                code = "603";
                throw new HttpStatusException();
            } finally {
                // Runs on every path, rethrows included, so each execute call shuts its client
                // down and is reported exactly once.
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
                long cost = AppUtils.getCurrentTime() - start;
                StatsReporter.INSTANCE.reportRequest(url, code, proxy, len, cost, false);
            }
        }
        return result;
    }

    //接口调用
    public byte[] fetchBytes(String url, List<NameValuePair> params, boolean needProxy, int retryTimes)
            throws HttpStatusException, NoNetworkException,
            RequestFailedException, CancelledException {
        // Unlike get, the url is used as given with no base-url prefix, and params are appended
        // whenever they are non-null. baseUrl keeps the url without the query, so a retry rebuilds
        // it from the same params.
        String baseUrl = url;
        if (params != null) {
            String paramstr = URLEncodedUtils.format(params, "UTF-8");
            url = url + "?" + paramstr;
        }
        // Headers are built per attempt, so each retry signs again.
        HttpUriRequest httpRequest = new HttpGet(url);
        httpRequest.setHeaders(buildHeaders(params));
        HttpClient httpClient = null;
        String code = "200";
        String proxy = "";
        int len = 0;
        byte[] contents = null;
        long start = AppUtils.getCurrentTime();
        try {
            if (cancelled) {
                throw new CancelledException();
            }
            // 初始化http client
            BasicHttpParams httpParameters = new BasicHttpParams();

            // Set the timeout in milliseconds until a connection is
            // established.
            // The default value is zero, that means the timeout is not used.
            if (needProxy) {
                // Proxied fetches use the 5 s and 10 s limits, so a failing attempt gives up
                // sooner and reaches the retry path.
                HttpConnectionParams.setConnectionTimeout(httpParameters, SHORT_CONNECT_TIMEOUT);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                HttpConnectionParams.setSoTimeout(httpParameters, SHORT_SO_TIMEOUT);
            } else {
                HttpConnectionParams.setConnectionTimeout(httpParameters, DEFAULT_TIMEOUT);
                HttpConnectionParams.setSoTimeout(httpParameters, DEFAULT_TIMEOUT);
            }
            // The proxy client is used only on the first attempt, and only when the url starts
            // with the proxy url prefix. For example, with needProxy true and retryTimes 1 a plain
            // client is built, still with the short timeouts.
            if (needProxy && !TextUtils.isEmpty(url) && url.startsWith(AppUtils.getProxyUrlPrefix()) && retryTimes == 0) {
                httpClient = createProxyClient(httpParameters);
            } else {
                httpClient = new DefaultHttpClient(httpParameters);
            }

            // 发起请求
            HttpResponse resp = null;

            // Unlike execute, the network proxy from network info is not applied here; only its
            // name is read for the stats report.
            NetworkInfo networkInfo = AppUtils.getNetworkInfo();
            proxy = networkInfo.getProxyName();
            if (!networkInfo.isConnectToNetwork()) {
                throw new NoNetworkException();
            }
            if (cancelled) {
                throw new CancelledException();
            }
            resp = NBSInstrumentation.execute(httpClient, httpRequest);
            if (cancelled) {
                throw new CancelledException();
            }
            // As in execute, only 200 passes, and code keeps the status for the report and the
            // exception.
            Integer statusCode = resp.getStatusLine().getStatusCode();
            code = String.valueOf(statusCode);
            if (statusCode != HttpStatus.SC_OK) {
                throw new HttpStatusException(code);
            }
            // Same gzip unwrapping as execute: one layer for Content-Encoding and one for each
            // matching Data-Encoding header.
            InputStream is = resp.getEntity().getContent();
            Header header = resp.getEntity().getContentEncoding();
            if (header != null) {
                if (header.getValue().toLowerCase().indexOf("gzip") != -1) {
                    is = new GZIPInputStream(is);
                }
            }
            Header[] headers = resp.getHeaders(DATA_ENCODING_HEADER);
            for (int i = 0; i < headers.length; i++) {
                if (headers[i] != null) {
                    if (headers[i].getValue().toLowerCase().indexOf("gzip") != -1) {
                        is = new GZIPInputStream(is);
                    }
                }
            }
            if (cancelled) {
                throw new CancelledException();
            }
            // The bytes are returned as read, with no charset decoding.
            contents = FileUtils.readBytes(is);
            is.close();
            len = contents.length;
        } catch (CancelledException e) {
            code = "600";
            throw e;
        } catch (NoNetworkException e) {
            code = "601";
            throw e;
        } catch (Exception e) {
            // A status the server answered stays in code; any other failure is reported as 603.
            if (!(e instanceof HttpStatusException)) {
                code = "603";
            }
            // Either failure on a proxied fetch is retried at most twice, so one call makes up
            // to three attempts. Only the first failure refreshes the proxy. The proxy client is
            // only built when retryTimes is 0, so both retries go out through a plain client.
            if (needProxy && retryTimes < 2) {
                if (retryTimes == 0) {
                    ApplicationData.instance.getProxyManager().refresh();
                }
                // Shut down before recursing, so the failed attempt's connections are not held
                // during the retry. finally shuts it down again and reports this attempt's code.
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
                // The nested call reports in its own finally, so a call that uses both retries
                // produces three download reports. An exception from a retry propagates out from
                // here.
                contents = fetchBytes(baseUrl, params, true, retryTimes + 1);
                return contents;
            }
            // A failure that is not retried keeps the server status when there was one; anything
            // else, a socket timeout included, becomes an HttpStatusException with no status.
            throw e instanceof HttpStatusException ? (HttpStatusException) e : new HttpStatusException();
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
            long cost = AppUtils.getCurrentTime() - start;
            StatsReporter.INSTANCE.reportDownload(url, code, proxy, len, cost, false);
        }
        return contents;
    }

    /**
     * 创建代理访问的httpClient
     */
    private HttpClient createProxyClient(HttpParams params) {
        // If the proxy manager has no ip, the client goes direct even on this path. Otherwise both
        // the proxy route and the empty username and password credentials target port 80 on that
        // host.
        DefaultHttpClient proxyHttpClient = new DefaultHttpClient(params);
        String proxyHost = ApplicationData.instance.getProxyManager().getIp();
        if (!TextUtils.isEmpty(proxyHost)) {
            proxyHttpClient.getCredentialsProvider()
                    .setCredentials(new AuthScope(proxyHost, 80),
                            new UsernamePasswordCredentials("", ""));
            HttpHost proxy = new HttpHost(proxyHost, 80);
            proxyHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        return proxyHttpClient;
    }


    /**
     * Uses the commons-httpclient 3 API and posts the file as a single multipart part named after
     * the file. It honours cancel, but unlike execute and fetchBytes it sets no result code and
     * reports no stats.
     */
    public String upload(String url, String filePath)
            throws HttpStatusException, NoNetworkException,
            RequestFailedException, CancelledException {
        if (cancelled) {
            throw new CancelledException();
        }
        String result = null;
        PostMethod postMethod = null;
        try {
            org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
            HttpConnectionManagerParams managerParams = client
                    .getHttpConnectionManager().getParams();
            // 设置连接超时时间(单位毫秒)
            managerParams.setConnectionTimeout(DEFAULT_TIMEOUT);
            // 设置读数据超时时间(单位毫秒)
            managerParams.setSoTimeout(DEFAULT_TIMEOUT);

            NetworkInfo networkInfo = AppUtils.getNetworkInfo();
            if (!networkInfo.isConnectToNetwork()) {
                throw new NoNetworkException();
            }
            boolean isProxy = networkInfo.isProxy();
            // Under a proxy the host configuration is taken from the url first, then the proxy
            // host and port are set on it.
            if (isProxy) {
                HostConfiguration hc = new HostConfiguration();
                URI uri = new URI(url, true);
                hc.setHost(uri);
                client.setHostConfiguration(hc);
                client.getHostConfiguration().setProxy(
                        networkInfo.getProxyHost(), networkInfo.getProxyPort());
            }

            File file = new File(filePath);

            // FilePart throws FileNotFoundException for a missing file; the generic catch turns
            // that into an HttpStatusException with no status.
            Part[] parts = {new FilePart(file.getName(), file)};

            postMethod = new PostMethod(url);
            postMethod.setRequestEntity(new MultipartRequestEntity(parts,
                    postMethod.getParams()));
            // The same cookie and X-Client headers, signed without params because the body holds
            // only the file.
            Header[] headers = buildHeaders(null);
            for (int i = 0; i < headers.length; i++) {
                postMethod.setRequestHeader(headers[i].getName(), headers[i].getValue());
            }
            if (cancelled) {
                throw new CancelledException();
            }
            client.executeMethod(postMethod);

            if (cancelled) {
                throw new CancelledException();
            }
            int statusCode = postMethod.getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                throw new HttpStatusException(String.valueOf(statusCode));
            }

            InputStream is = postMethod.getResponseBodyAsStream();

            org.apache.commons.httpclient.Header[] respheaders = postMethod
                    .getResponseHeaders();
            // Any response header whose value contains gzip, matched case-sensitively, adds a
            // decompression layer.
            for (int i = 0; i < respheaders.length; i++) {
                org.apache.commons.httpclient.Header respheader = respheaders[i];
                if (respheader.getValue().indexOf("gzip") != -1) {
                    is = new GZIPInputStream(is);
                }
            }
            byte[] contents = FileUtils.readBytes(is);
            is.close();
            if (cancelled) {
                throw new CancelledException();
            }
            result = new String(contents, "UTF-8");
        } catch (CancelledException e) {

            throw e;
        } catch (NoNetworkException e) {

            throw e;
        } catch (SocketTimeoutException e) {

            throw new RequestFailedException();
        } catch (HttpStatusException e) {

            // The status message from the caught exception is carried into a new exception of the
            // same type.
            throw new HttpStatusException(e.getMessage());
        } catch (Exception e) {

            throw new HttpStatusException();
        } finally {
            // The connection is released on every outcome.
            if (postMethod != null) {
                postMethod.releaseConnection();
            }
        }
        return result;
    }

}
