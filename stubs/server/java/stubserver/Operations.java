/*
 * Part of the replacement server: recharging coins, the start's requests and shares. Recharge: the
 * amounts on offer with the balance (pay info), a QQ Wallet order for an amount (signed as QQ
 * Wallet takes it) and the check of an order (102 not the account's, 101 not paid). Orders stay
 * unpaid: only QQ Wallet's notice of a payment, which no one sends here but a test's own call
 * (payLastOrder), marks one paid and credits its coins. Also the chapter packages the start
 * pre-caches (a zip of a readable chapter's text), the pop messages the operators put up for a
 * user (popMessage; none unless put up), a book as a share shows it, and the reports of finished
 * shares (task 8).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Operations {
    static final int NOT_PAID = 101, NOT_YOURS = 102, SHARE_TASK = 8;
    /** The amounts on offer (yuan); a yuan buys COINS_PER_YUAN coins. */
    static final int[] AMOUNTS = {6, 30, 50, 100};
    static final int COINS_PER_YUAN = 100;
    static final String QQ_APP_ID = "YOUR_QQ_APP_ID", MERCHANT_ID = "1000000001", MERCHANT_KEY = "xiuse-merchant-key";
    private static final Pattern PACKAGE = Pattern.compile("book/([^/]+)/package/(\\d+)");
    private static final Pattern SHARE_BOOK = Pattern.compile("share/book/([^/]+)");

    /** Each user's pop messages: id, show position, picture path. */
    private final Map<String, List<String[]>> popMessages = new ConcurrentHashMap<>();
    /** Finished shares reported: "username task 8[ activity type]". */
    final List<String> shareReports = Collections.synchronizedList(new ArrayList<>());

    boolean handle(ReplacementServer server, ReplacementServer.Request request) throws IOException {
        Accounts.Account account = server.accounts.current(request);
        Matcher packaged = PACKAGE.matcher(request.path);
        if (packaged.matches()) {
            byte[] zip = chapterPackage(server, account, packaged.group(1), Integer.parseInt(packaged.group(2)));
            if (zip == null) {
                request.reply(403, "text/plain", "not readable");
            } else {
                request.reply(200, "application/zip", zip);
            }
            return true;
        }
        Matcher shared = SHARE_BOOK.matcher(request.path);
        JsonObject data = new JsonObject();
        if (shared.matches()) {
            JsonObject book = server.books.books.get(shared.group(1));
            if (book == null) {
                request.replyJson(server.status(ReplacementServer.FAILED, "书籍不存在"));
                return true;
            }
            data = server.books.bookInfo(server, request, book);
        } else {
            switch (request.path) {
                case "recharge/info": {
                    JsonArray options = new JsonArray();
                    for (int money : AMOUNTS) {
                        JsonObject option = new JsonObject();
                        option.addProperty("money", money);
                        option.addProperty("coins", money * COINS_PER_YUAN);
                        options.add(option);
                    }
                    data.addProperty("balance", account.coins);
                    data.add("options", options);
                    break;
                }
                case "recharge/qqpay": {
                    String money = request.param("money");
                    boolean offered = false;
                    for (int amount : AMOUNTS) {
                        offered |= String.valueOf(amount).equals(money);
                    }
                    if (!offered) {
                        request.replyJson(server.status(ReplacementServer.FAILED, "请选择充值金额"));
                        return true;
                    }
                    data = qqOrder(server, account, Integer.parseInt(money));
                    break;
                }
                case "recharge/check": {
                    Map<String, String> order = order(server, request.param("orderId"));
                    if (order == null || !account.username.equals(order.get("username"))) {
                        request.replyJson(server.status(NOT_YOURS, "订单不存在"));
                        return true;
                    }
                    if (!"true".equals(order.get("paid"))) {
                        request.replyJson(server.status(NOT_PAID, "订单尚未支付"));
                        return true;
                    }
                    data.addProperty("coins", Integer.parseInt(order.get("coins")));
                    data.addProperty("balance", account.coins);
                    data.addProperty("showLoginDialog", account.visitor ? 1 : 0);
                    break;
                }
                case "popmessage/list": {
                    JsonArray screens = new JsonArray();
                    for (String[] message : popMessages.getOrDefault(account.username, List.of())) {
                        JsonObject screen = new JsonObject();
                        screen.addProperty("id", message[0]);
                        screen.addProperty("showPosition", Integer.parseInt(message[1]));
                        screen.addProperty("pictureUrl", request.baseUrl() + message[2]);
                        screens.add(screen);
                    }
                    data.add("tableScreens", screens);
                    break;
                }
                case "task/done":
                case "share/finish":
                    if (!String.valueOf(SHARE_TASK).equals(request.param("task_id"))) {
                        request.replyJson(server.status(ReplacementServer.FAILED, "没有这个任务"));
                    } else {
                        shareReports.add(account.username + " task " + SHARE_TASK
                                + (request.param("activity_type") != null ? " " + request.param("activity_type") : ""));
                        request.replyJson(server.status(ReplacementServer.OK, "分享成功，已完成分享任务"));
                    }
                    return true;
                default:
                    return false;
            }
        }
        JsonObject reply = server.status(ReplacementServer.OK, "ok");
        reply.add("data", data);
        request.replyJson(reply);
        return true;
    }

    /** A new unpaid order of the amount, as QQ Wallet's signed pay request. */
    private JsonObject qqOrder(ReplacementServer server, Accounts.Account account, int money) {
        Map<String, String> order = new HashMap<>();
        order.put("orderId", UUID.randomUUID().toString().replace("-", ""));
        order.put("username", account.username);
        order.put("payType", "qqpay");
        order.put("money", String.valueOf(money));
        order.put("coins", String.valueOf(money * COINS_PER_YUAN));
        order.put("paid", "false");
        server.accounts.orders.add(order);
        return qqPayInfo(order.get("orderId"));
    }

    /** The order as QQ Wallet's signed pay request. */
    static JsonObject qqPayInfo(String orderId) {
        JsonObject info = new JsonObject();
        info.addProperty("orderid", orderId);
        info.addProperty("appId", QQ_APP_ID);
        info.addProperty("bargainorId", MERCHANT_ID);
        info.addProperty("tokenId", UUID.randomUUID().toString().replace("-", ""));
        info.addProperty("nonce", UUID.randomUUID().toString().replace("-", ""));
        info.addProperty("timeStamp", System.currentTimeMillis() / 1000);
        info.addProperty("pubAcc", "");
        info.addProperty("sigType", "HMAC-SHA1");
        info.addProperty("sig", sign("appId=" + QQ_APP_ID + "&bargainorId=" + MERCHANT_ID + "&nonce=" + info.get("nonce").getAsString()
                + "&pubAcc=&tokenId=" + info.get("tokenId").getAsString()));
        return info;
    }

    private static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((MERCHANT_KEY + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> order(ReplacementServer server, String orderId) {
        synchronized (server.accounts.orders) {
            for (Map<String, String> order : server.accounts.orders) {
                if (order.get("orderId").equals(orderId)) {
                    return order;
                }
            }
        }
        return null;
    }

    /** Marks the user's last order paid and credits its coins; its id, or null without one. */
    String payLastOrder(ReplacementServer server, String username) {
        Map<String, String> last = null;
        synchronized (server.accounts.orders) {
            for (Map<String, String> order : server.accounts.orders) {
                last = username.equals(order.get("username")) ? order : last;
            }
        }
        if (last == null) {
            return null;
        }
        synchronized (last) {
            if (!"true".equals(last.get("paid"))) {
                last.put("paid", "true");
                server.accounts.find(username).coins += Integer.parseInt(last.get("coins"));
            }
        }
        return last.get("orderId");
    }

    void popMessage(String username, String id, int showPosition, String picturePath) {
        popMessages.computeIfAbsent(username, name -> Collections.synchronizedList(new ArrayList<>()))
                .add(new String[] {id, String.valueOf(showPosition), picturePath});
    }

    /** A zip holding "<bookId>_<num>.txt", the chapter's text, when the account may read it; else null. */
    private static byte[] chapterPackage(ReplacementServer server, Accounts.Account account, String bookId, int num) throws IOException {
        JsonObject book = server.books.books.get(bookId);
        if (book == null || num < 1 || num > book.getAsJsonArray("chapters").size()) {
            return null;
        }
        int price = book.getAsJsonArray("chapters").get(num - 1).getAsJsonObject().get("price").getAsInt();
        if (price > 0 && (account == null || !server.books.bought.contains(account.username + "/" + bookId + "/" + num))) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(bookId + "_" + num + ".txt"));
            zip.write(Files.readAllBytes(textFile(bookId, num).toPath()));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static File textFile(String bookId, int num) throws IOException {
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File file = new File(dir, "stubs/server/data/text/" + bookId + "/" + num + ".txt");
            if (file.isFile()) {
                return file;
            }
        }
        throw new IOException("no text of " + bookId + "/" + num);
    }
}
