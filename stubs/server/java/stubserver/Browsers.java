package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The browsers' plain pages: html/browser/1 links to page 2 and to a book's shelf and read
 * actions; page 2 holds the web login form (an "action/login" link the app handles itself) and the
 * pay links (Alipay, SMS); html/browser/welcome greets the user after a web login. pay/order files
 * the pay orders, and html/browser/order their state (the SMS pay's result page: a text message
 * alone pays nothing here; the QQ Wallet pay's fail page, by the book, shows its last order).
 */
final class Browsers {

    private Browsers() {
    }

    /** What a user's order page says (the order's, or the user's last of the book): paid, or not paid yet. */
    private static String orderState(ReplacementServer server, ReplacementServer.Request request) {
        Accounts.Account account = server.accounts.current(request);
        String state = "订单不存在";
        synchronized (server.accounts.orders) {
            for (Map<String, String> order : server.accounts.orders) {
                if (order.get("orderId").equals(request.param("orderId")) || account != null
                        && account.username.equals(order.get("username")) && order.get("bookId") != null
                        && order.get("bookId").equals(request.param("bookId"))) {
                    state = "true".equals(order.get("paid")) ? "已支付" : "未支付";
                }
            }
        }
        return state;
    }

    /**
     * Files an unpaid order of the user (payType alipay, sms or qqpay) and answers it with the order
     * string the pay service signs (for qqpay, as data, QQ Wallet's signed request); no pay service on
     * this host reports a payment, so it stays unpaid.
     */
    private static void order(ReplacementServer server, ReplacementServer.Request request) throws IOException {
        Accounts.Account account = server.accounts.current(request);
        if (account == null) {
            request.replyJson(server.status(ReplacementServer.SESSION_EXPIRED, "登录已过期，请重新登录"));
            return;
        }
        Map<String, String> order = new HashMap<>(request.params);
        order.put("orderId", UUID.randomUUID().toString().replace("-", ""));
        order.put("username", account.username);
        order.put("paid", "false");
        server.accounts.orders.add(order);
        JsonObject reply = server.status(ReplacementServer.OK, "ok");
        reply.addProperty("orderId", order.get("orderId"));
        reply.addProperty("orderInfo", "out_trade_no=" + order.get("orderId") + "&subject=" + order.get("bookId") + "&total_amount=1.00");
        reply.addProperty("paid", false);
        reply.addProperty("resultUrl", "html/browser/order?orderId=" + order.get("orderId"));
        reply.addProperty("confirmPhone", "10690000");
        reply.addProperty("confirmSms", "Y" + order.get("orderId"));
        if ("qqpay".equals(order.get("payType"))) {
            reply.add("data", Operations.qqPayInfo(order.get("orderId")));
        }
        request.replyJson(reply);
    }

    static boolean handle(ReplacementServer server, ReplacementServer.Request request) throws IOException {
        String path = request.path;
        String body;
        if (path.equals("html/browser/1")) {
            body = "<title>浏览首页</title><p><a href=\"/html/browser/2\">下一页</a></p>"
                    + "<p><a href=\"/action/addBook?bookId=1003\">加入书架</a> <a href=\"/action/readBook?bookId=1003\">阅读</a></p>";
        } else if (path.equals("html/browser/2")) {
            body = "<title>登录与支付</title><form action=\"/action/login\">"
                    + "<input name=\"username\"><input name=\"password\" type=\"password\">"
                    + "<input type=\"hidden\" name=\"successUrl\" value=\"/html/browser/welcome\">"
                    + "<input type=\"submit\" value=\"登录\"></form>"
                    + "<p><a href=\"/action/alipay?bookId=1001&successUrl=%2Fhtml%2Fbook%2F1001\">支付宝购买</a></p>"
                    + "<p><a href=\"/action/smspay?bookId=1001&bookName=book&chapterId=1&chapterName=1&phone=10690000&sms=PAY1001\">"
                    + "短信购买</a></p>"
                    + "<p><a href=\"/action/qqpay?bookId=1001&bookName=book&successUrl=%2Fhtml%2Fbook%2F1001"
                    + "&failUrl=%2Fhtml%2Fbrowser%2Forder%3FbookId%3D1001\">QQ钱包购买</a></p>";
        } else if (path.equals("html/browser/welcome")) {
            Accounts.Account account = server.accounts.current(request);
            body = "<title>欢迎</title><p>欢迎，" + (account == null ? "" : account.username) + "</p>";
        } else if (path.equals("html/browser/order")) {
            body = "<title>支付结果</title><p>" + orderState(server, request) + "</p>";
        } else if (path.equals("pay/order")) {
            order(server, request);
            return true;
        } else {
            return false;
        }
        request.reply(200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\">" + body + "</html>");
        return true;
    }
}
