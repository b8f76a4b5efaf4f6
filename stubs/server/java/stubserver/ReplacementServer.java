/*
 * Replacement for the app's own backend, which can't be had: a small working HTTP server on
 * loopback. It keeps accounts and sessions, serves the books of stubs/server/data, answers the
 * app's HTTPDNS lookups with its own address, and stores uploaded client logs. Run it alone with
 * the README's command, or start it in-process (tests, the start launcher) with start(0).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class ReplacementServer {
    /** Reply statuses the app reads. */
    static final int OK = 100, FAILED = 101, SESSION_EXPIRED = 152;

    final Gson gson = new Gson();
    final Accounts accounts = new Accounts();
    final Books books;
    final Store store;
    final Shelf shelf = new Shelf();
    final Feedback feedback = new Feedback();
    final Search search = new Search();
    final Library library = new Library();
    final AccountDetails accountDetails = new AccountDetails();
    final Centre centre = new Centre();
    final Operations operations = new Operations();
    /** Chapter purchases, library cards and free periods (test hooks: giveLibraryCard, setFreePeriod). */
    public final Purchases purchases = new Purchases();
    public final Reading reading = new Reading();
    /** Requests that need no session: logging in, and what a device sends before it has one. */
    static final Set<String> OPEN_PATHS = Set.of("user/login", "user/register", "user/visitor", "user/thirdlogin",
            "log/upload", "push/list");
    final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
    final List<String> uploadedLogs = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer http;

    private ReplacementServer(int port, File dataDir) throws IOException {
        books = new Books(dataDir);
        store = new Store(dataDir);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
    }

    /** Starts the server on the port (0: a free one) with the data folder of stubs/server. */
    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer server = new ReplacementServer(port, findDataDir());
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("replacement server on " + server.baseUrl());
    }

    private static File findDataDir() {
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File data = new File(dir, "stubs/server/data");
            if (data.isDirectory()) {
                return data;
            }
        }
        throw new IllegalStateException("stubs/server/data not found");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The app's base URL for this server. */
    public String baseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The paths requested so far, in order. */
    public List<String> getRequestLog() {
        return new ArrayList<>(requestLog);
    }

    /** The SMS code last sent to the phone number. */
    public String smsCodeFor(String phone) {
        return accounts.smsCodeFor(phone);
    }

    /** The cloud shelf backups received, as sent. */
    public List<String> getShelfBackups() {
        return shelf.getBackups();
    }

    /** Marks a paid chapter bought by the user (as a purchase would). */
    public void buy(String username, String bookId, int chapterNum) {
        books.bought.add(username + "/" + bookId + "/" + chapterNum);
    }

    /** Lends the user a book (as the library would), which the user may return. */
    public void lend(String username, String bookId) {
        library.borrowed.add(username + "/" + bookId);
    }

    /** Marks the day so many days back checked in by the user (as the user did then). */
    public void checkIn(String username, int daysAgo) {
        Centre.Member member = centre.member(accounts.find(username));
        synchronized (member) {
            centre.checkIn(member, java.time.LocalDate.now().minusDays(daysAgo), "每日签到");
        }
    }

    /** Puts up a new version of the search screen's promotion banner (a new picture). */
    public void changeSearchOperate() {
        search.operateVersion++;
    }

    /** Credits coins to the user (as a paid recharge would). */
    public void credit(String username, int coins) {
        accounts.find(username).coins += coins;
    }

    /**
     * Marks the user's last recharge order paid and credits its coins (as QQ Wallet's notice of a
     * payment would); the order's id.
     */
    public String payLastOrder(String username) {
        return operations.payLastOrder(this, username);
    }

    /** Puts up a pop message for the user (as the operators would); the picture is a path of this server. */
    public void popMessage(String username, String id, int showPosition, String picturePath) {
        operations.popMessage(username, id, showPosition, picturePath);
    }

    /** The finished shares reported so far: "username task 8[ activity type]". */
    public List<String> getShareReports() {
        return new ArrayList<>(operations.shareReports);
    }

    /** The client logs uploaded so far. */
    public List<String> getUploadedLogs() {
        return new ArrayList<>(uploadedLogs);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            requestLog.add(request.path);
            if (!Signature.verify(request)) {
                request.reply(403, "text/plain", "bad signature");
                return;
            }
            if (Dns.handle(this, request) || accountDetails.handle(this, request) || centre.handle(this, request)
                    || store.handle(this, request) || Browsers.handle(this, request) || search.handle(this, request)
                    || Fonts.handle(this, request) || Plugins.handle(this, request)) {
                return;
            }
            if (!OPEN_PATHS.contains(request.path) && !request.path.startsWith("cover/") && accounts.current(request) == null) {
                request.replyJson(status(SESSION_EXPIRED, "登录已过期，请重新登录"));
                return;
            }
            if (!accounts.handle(this, request) && !books.handle(this, request) && !shelf.handle(this, request)
                    && !feedback.handle(this, request) && !library.handle(this, request) && !handleLogUpload(request)
                    && !Push.handle(this, request) && !operations.handle(this, request) && !purchases.handle(this, request)
                    && !reading.handle(this, request)) {
                request.reply(404, "text/plain", "not found: " + request.path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private boolean handleLogUpload(Request request) throws IOException {
        if (!request.path.equals("log/upload")) {
            return false;
        }
        uploadedLogs.add(Multipart.firstPart(request));
        request.replyJson(status(OK, "ok"));
        return true;
    }

    /**
     * A reply object holding responseInfo {status, message}, and the same as code and message for
     * the app's request beans and JSON API.
     */
    JsonObject status(int status, String message) {
        JsonObject info = new JsonObject();
        info.addProperty("status", status);
        info.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("responseInfo", info);
        reply.addProperty("code", status);
        reply.addProperty("message", message);
        return reply;
    }

    /** One request: its path without the leading slash, its parameters and headers. */
    static final class Request {
        final HttpExchange exchange;
        final String method;
        final String path;
        final byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            body = readAll(exchange.getRequestBody());
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        /** The server's base URL as the client addressed it. */
        String baseUrl() {
            return "http://" + header("Host") + "/";
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String param(String name) {
            return params.get(name);
        }

        /** The session id of the sessionid cookie, or null. */
        String sessionId() {
            String cookie = header("Cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("sessionid") && !kv[1].isEmpty()) {
                        return kv[1];
                    }
                }
            }
            return null;
        }

        void reply(int code, String type, String text) throws IOException {
            reply(code, type, text.getBytes(StandardCharsets.UTF_8));
        }

        void reply(int code, String type, byte[] bytes) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            // one request a connection: the app makes a client a request, whose idle connections would pile up here
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }

        void replyJson(Object json) throws IOException {
            reply(200, "application/json; charset=utf-8", new Gson().toJson(json));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
