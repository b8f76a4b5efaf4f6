/*
 * Sends the app's server requests through one HttpRequester and reads the JSON replies with Gson.
 * post turns name-value pairs into a form, get reads a reply as a type or as raw text, and the
 * bean post turns a BaseBeen's primitive fields into those pairs. The named calls, such as login
 * and getBookInfo, only fill in paths and parameters. Every request is wrapped in begin and end so
 * that hasPendingRequest can tell whether one is in flight. refresh cancels the current
 * HttpRequester and puts a new one in its place.
 */
package com.telranex.android.common.callback;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.RegisterLoginInfo;
import com.telranex.android.model.json.BaseBeen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The app's requests to its server through HttpRequester, synchronous, each reply read from JSON
 * into the type asked for.
 */
public class ApiService {
    private final Gson gson = new Gson();
    private HttpRequester requester = new HttpRequester();
    /**
     * Counts requests in flight; end runs in a finally block, so a failed request still lowers the
     * count.
     */
    private int pending;

    /** Posts the parameters (name, value, name, value ...; null values left out) to the path. */
    public <T> T post(String path, Class<T> type, String... params) throws Exception {
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        // Pairs are read two at a time, and with an odd count the last name has no value and is
        // dropped. Example: ("a", "1", "b", null, "c") sends only a=1.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                form.add(new BasicNameValuePair(params[i], params[i + 1]));
            }
        }
        begin();
        try {
            return gson.fromJson(requester.post(path, form), type);
        } finally {
            end();
        }
    }

    /** Gets the path, or a full URL, and reads the reply as the type (String: the reply as it is). */
    public <T> T get(String path, Class<T> type) throws Exception {
        begin();
        try {
            String reply = requester.get(path, null);
            // For String, Gson is skipped and the caller gets the raw reply; any other type is
            // parsed, and a null reply parses to null.
            return type == String.class ? type.cast(reply) : gson.fromJson(reply, type);
        } finally {
            end();
        }
    }

    /** Sends the bean's fields to its path; the reply comes back in the bean's class. */
    @SuppressWarnings("unchecked")
    public <T extends BaseBeen> T post(T bean) throws Exception {
        List<String> params = new ArrayList<String>();
        // Only primitive fields (strings, numbers, booleans) become parameters; nested objects and
        // arrays are skipped, and null fields never appear because Gson leaves them out of the
        // tree by default.
        for (Map.Entry<String, JsonElement> field : ((JsonObject) gson.toJsonTree(bean)).entrySet()) {
            if (field.getValue().isJsonPrimitive()) {
                params.add(field.getKey());
                params.add(field.getValue().getAsString());
            }
        }
        // getClass gives the runtime class, so a subclass bean's reply is parsed as that subclass,
        // which is what lets the unchecked cast hold.
        return (T) post(bean.requestPath(), bean.getClass(), params.toArray(new String[0]));
    }

    /** Uploads a file to the path; the server's reply as it is. */
    public String upload(String path, String filePath) throws Exception {
        begin();
        try {
            return requester.upload(AppUtils.getBaseUrl() + path, filePath);
        } finally {
            end();
        }
    }

    public RegisterLoginInfo login(String account, String password, String extra) throws Exception {
        return post("user/login", RegisterLoginInfo.class, "account", account, "password", password, "from", extra);
    }

    public BookInfo getBookInfo(String bookId) throws Exception {
        return get("book/" + bookId, BookInfo.class);
    }

    public BookInfo getBookCoverPage(String bookId) throws Exception {
        return get("book/" + bookId + "/cover", BookInfo.class);
    }

    /** Uploads the client's request log file. */
    public void uploadClientLog(String logFile) throws Exception {
        upload("log/upload", logFile);
    }

    /** Drops the requests under way: they end with CancelledException; later ones go out afresh. */
    public synchronized void refresh() {
        requester.cancel();
        requester = new HttpRequester();
    }

    public synchronized boolean hasPendingRequest() {
        return pending > 0;
    }

    private synchronized void begin() {
        pending++;
    }

    private synchronized void end() {
        pending--;
    }
}
