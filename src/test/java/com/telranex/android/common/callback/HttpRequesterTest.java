/*
 * Exercises HttpRequester against the replacement server: signed requests, the X-Client check,
 * errors mapped to exceptions, proxy routing and the client log upload. Replies are JSON whose
 * responseInfo.status carries the app-level result. These tests read 100 as success and 152 as the
 * answer to a request with no logged-in session.
 */
package com.telranex.android.common.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telranex.android.AppHost;
import com.telranex.android.common.account.StatsReporter;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.exception.CancelledException;
import com.telranex.android.common.exception.HttpStatusException;
import com.telranex.android.common.exception.NoNetworkException;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.model.UserInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static int status(JsonObject reply) {
        return reply.getAsJsonObject("responseInfo").get("status").getAsInt();
    }

    @Test
    public void signedRequestsCarryTheSessionTheServerKnows() throws Exception {
        AppHost.server();
        HttpRequester requester = new HttpRequester();
        // No session has been saved yet, so the server answers 152.
        assertEquals(152, status(json(requester.get("user/info", null))));

        // nanoTime keeps the account name unique, since all tests share one server.
        String account = "reader" + System.nanoTime();
        List<NameValuePair> form = List.of(new BasicNameValuePair("account", account), new BasicNameValuePair("password", "pw-123"));
        JsonObject registered = json(requester.post("user/register", form));
        assertEquals(100, status(registered));
        UserInfo user = new UserInfo();
        user.setUsername(account);
        user.setSessionId(registered.getAsJsonObject("userInfo").get("sessionId").getAsString());
        // The session is saved through the user manager, and the next signed request carries it,
        // so the server answers with this account's name.
        ApplicationData.instance.getUserManager().saveUserInfo(user);

        // A parameter value containing ';' and '=' still yields status 100.
        JsonObject info = json(requester.get("user/info", List.of(new BasicNameValuePair("with", "a;b=c"))));
        assertEquals(100, status(info));
        assertEquals(account, info.getAsJsonObject("userInfo").get("username").getAsString());
    }

    /** The server's answer code to a plain request for the path, with the X-Client header when one is given. */
    private static int code(String path, String xClient) throws Exception {
        // A plain HttpURLConnection is used, so the request carries no X-Client header unless one
        // is given.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppHost.server().baseUrl() + path).openConnection();
        if (xClient != null) {
            connection.setRequestProperty("X-Client", xClient);
        }
        return connection.getResponseCode();
    }

    @Test
    public void theApiRefusesARequestWithoutXClientAsABadlySignedOneWhilePagesPicturesAndHttpDnsNeedNone() throws Exception {
        // A request without the header, and one whose header holds only the sdk and tdcn fields,
        // both get 403. The header built by buildClientInfo(null) gets 200.
        assertEquals(403, code("user/info", null));
        assertEquals(403, code("user/info", "sdk=35;tdcn=0"));
        assertEquals(200, code("user/info", HttpRequester.buildClientInfo(null)));
        // Pages, covers and HTTPDNS lookups answer 200 without the header.
        for (String open : new String[] {"html/bookbar", "cover/1001.png", "httpdns/d?host=localhost"}) {
            assertEquals(open, 200, code(open, null));
        }
    }

    @Test
    public void failuresEndInTheDeclaredExceptions() throws Exception {
        AppHost.server();
        HttpRequester requester = new HttpRequester();
        // An HTTP 404 surfaces as HttpStatusException with the code as its message, both from get
        // with a path and from fetchBytes with a full URL.
        assertEquals("404", assertThrows(HttpStatusException.class, () -> requester.get("cover/none.png", null)).getMessage());
        String missing = AppHost.server().baseUrl() + "cover/none.png";
        assertEquals("404", assertThrows(HttpStatusException.class, () -> requester.fetchBytes(missing, null, false, 0)).getMessage());

        // After cancel, the same requester throws CancelledException on its next call, so a new
        // requester is built for the network check below.
        requester.cancel();
        assertThrows(CancelledException.class, () -> requester.get("user/info", null));

        ConnectivityManager cm = (ConnectivityManager) ApplicationData.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, a fresh requester's post throws NoNetworkException.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertThrows(NoNetworkException.class, () -> new HttpRequester().post("user/login", null));
    }

    @Test
    public void throughAProxyARequestGoesToTheHostOfItsUrl() throws Exception {
        ReplacementServer server = AppHost.server();
        // The system proxy properties point at the replacement server itself. They are cleared in
        // finally so that later tests in the JVM connect directly.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            // A URL with no path; the server answers that no one is logged in.
            assertEquals(152, status(json(new HttpRequester().get("http://localhost:" + server.getPort(), null))));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void clientLogIsUploadedToTheServer() throws Exception {
        ReplacementServer server = AppHost.server();
        StatsReporter.INSTANCE.clear();
        // The request is recorded in StatsReporter's log as its path, a tab and the status, which
        // the next assertion checks as "book/1001\t200".
        new HttpRequester().get("book/1001", null);
        String log = StatsReporter.INSTANCE.getLogContent();
        assertTrue(log.contains("book/1001\t200"));

        // The log text is written to the log cache first, and the upload then sends the file named
        // by getLogFilePath. The server must store exactly that text.
        ChapterCacheUtils.writeFile(log.getBytes(), AppConstants.LOG_CACHE_DIR, "logCache", true, false);
        new ApiService().uploadClientLog(StatsReporter.INSTANCE.getLogFilePath());
        assertTrue(server.getUploadedLogs().contains(log));
    }
}
